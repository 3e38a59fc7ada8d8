// Stand-in for utilcode 1.x's com.blankj.utilcode.utils.AppUtils: only the members this app calls.
package com.blankj.utilcode.utils;

import android.content.Context;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
