// Stand-in for the ldf SuperCalendar library's Utils (com.ldf.calendar): only the members this app calls.
package com.ldf.calendar;

import android.content.Context;

import java.util.HashMap;

/** dp conversion and the shared marks ("yyyy-M-d" → value) the day views read. */
public final class Utils {
    private static HashMap<String, String> markData = new HashMap<>();

    private Utils() {
    }

    public static int dpi2px(Context context, float dpi) {
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data == null ? new HashMap<String, String>() : data;
    }
}
