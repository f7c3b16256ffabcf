/*
 * Reformats an EditText's content as it changes. afterTextChanged runs format over the whole text
 * and writes the result back when it differs; format keeps only the digits and groups them 2, 3, 4
 * and then by fours, separated by spaces.
 */
package com.bratevan.net.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a phone number readable while it is typed: its digits in groups ("79 123 4567").
 */
public final class PhoneNumberTextWatcher implements TextWatcher {

    private boolean editing;

    private PhoneNumberTextWatcher() {
    }

    public static PhoneNumberTextWatcher create() {
        return new PhoneNumberTextWatcher();
    }

    /** The digits of number grouped 2-3-4 and then by fours; "" for null. */
    public static String format(String number) {
        if (number == null) return "";
        String digits = number.replaceAll("\\D", "");
        StringBuilder out = new StringBuilder();
        int[] groups = {2, 3, 4};
        int pos = 0;
        // Example: "791234567890" gives "79 123 4567 890", with the last group cut short by
        // Math.min. Text with no digits gives "".
        for (int g = 0; pos < digits.length(); g++) {
            int size = g < groups.length ? groups[g] : 4;
            if (out.length() > 0) out.append(' ');
            out.append(digits, pos, Math.min(digits.length(), pos + size));
            pos += size;
        }
        return out.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The replace below fires this method again; the flag makes that nested call return
        // without reformatting.
        if (editing) return;
        String formatted = format(s.toString());
        // Writing only when the text differs avoids an edit on text that is already formatted.
        if (!formatted.contentEquals(s)) {
            editing = true;
            s.replace(0, s.length(), formatted);
            editing = false;
        }
    }
}
