// Stand-in for utilcode 1.x's com.blankj.utilcode.utils.RegexUtils: only the members this app calls.
package com.blankj.utilcode.utils;

import java.util.regex.Pattern;

public final class RegexUtils {
    private static final Pattern MOBILE_EXACT =
            Pattern.compile("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$");

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        return input != null && input.length() > 0 && MOBILE_EXACT.matcher(input).matches();
    }
}
