package com.bratevan.net.utils.helpers;

/**
 * Numbers read from text.
 */
public final class MathHelper {

    private MathHelper() {
    }

    /** The whole number in the text, or null when there is none. */
    public static Integer parseInteger(String value) {
        if (value == null) return null;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The same as parseInteger, under the name the deep-link parser calls. */
    public static Integer parseIntOrNull(String value) {
        return parseInteger(value);
    }
}
