// Stand-in for utilcode 1.x's com.blankj.utilcode.utils.ToastUtils: only the members this app calls; shows an android Toast on the main thread.
package com.blankj.utilcode.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShortToast(final CharSequence text) {
        Runnable show = () -> Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }
}
