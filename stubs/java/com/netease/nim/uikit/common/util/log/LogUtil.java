// Stand-in for NetEase NIM UIKit's LogUtil (com.netease.nim.uikit.common.util.log): only the members this app calls.
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    /** Logs a UI message. */
    public static void ui(String msg) {
        Log.i("ui", msg);
    }
}
