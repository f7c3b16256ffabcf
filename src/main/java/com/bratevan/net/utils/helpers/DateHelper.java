package com.bratevan.net.utils.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates as the server and the screens write them.
 */
public final class DateHelper {

    private DateHelper() {
    }

    /** The date in another pattern ("1990-05-17" from yyyy-MM-dd to dd.MM.yyyy is "17.05.1990"); as given if it can't be read. */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        if (date == null || date.isEmpty()) return date;
        try {
            return new SimpleDateFormat(toPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
