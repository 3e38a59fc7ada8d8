// Stand-in for utilcode 1.x's com.blankj.utilcode.utils.Utils: only the members this app calls; keeps the application context.
package com.blankj.utilcode.utils;

import android.content.Context;

public final class Utils {
    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        Utils.context = app != null ? app : context;
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("Utils.init(Context) was not called");
        return context;
    }
}
