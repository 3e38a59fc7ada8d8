package com.taltetix.newway.push;

import java.util.Locale;

/** Small helpers: JPush tag/alias validation and two-decimal number formatting. */
public class ExampleUtil {
    private static final String ALLOWED_SYMBOLS = "_@#!$%&";

    /** A tag or alias is non-empty and made only of letters, digits and _ @ # ! $ % &. */
    public static boolean isValidTagAndAlias(String s) {
        // Null and "" are rejected before any character is checked.
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // isLetterOrDigit takes any Unicode letter, so Chinese characters pass while a space
            // or '-' fails.
            if (!Character.isLetterOrDigit(c) && ALLOWED_SYMBOLS.indexOf(c) < 0) return false;
        }
        return true;
    }

    /** Formats to two decimals, rounding half up, e.g. 66.666 gives "66.67". */
    public static String getDouble(double value) {
        // Locale.US keeps a point as the decimal separator whatever the device's language.
        return String.format(Locale.US, "%.2f", value);
    }
}
