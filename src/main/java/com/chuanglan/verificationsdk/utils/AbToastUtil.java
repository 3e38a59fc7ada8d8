/*
 * Shows short toasts in three ways: one shared Toast reused for plain text, a new centered Toast
 * for text with an image, and a Handler on the main looper for calls made from other threads.
 * Every public method first overwrites the static context. The shared toast is built from whatever
 * context is stored when it is first needed, and is kept after that. The handler reads the stored
 * context only when it handles a message, so that may be the context of a later caller.
 */
package com.chuanglan.verificationsdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Toast的工具类
 */
public class AbToastUtil {

    /**
     * Last context passed to any public method; ensureToast and the handler read it instead of
     * taking a parameter.
     */
    private static Context context = null;


    /**
     * 共用的Toast实例
     */
    public static Toast mToast;

    /**
     * 确保Toast实例已创建
     */
    private static void ensureToast() {
        // The outer check skips the lock once the toast exists, and the inner check stops two
        // threads that both saw null from each creating a toast.
        if (mToast == null) {
            synchronized (AbToastUtil.class) {
                if (mToast == null) {
                    mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * 显示Toast
     *
     * @param resId
     */
    public static void showToast(Context m_context, int resId) {
        context = m_context;
        // With a null context nothing is shown; otherwise the resource text is resolved and passed
        // to the String overload.
        if (null != context) {
            CharSequence text = context.getResources().getText(resId);
            showToast(context, text.toString());
        }
    }

    /**
     * 显示Toast
     *
     * @param text
     */
    public static void showToast(Context m_context, String text) {
        context = m_context;
        // TextUtils.isEmpty treats both null and "" as empty, so either returns without showing
        // anything.
        if (null != context && !TextUtils.isEmpty(text)) {
            ensureToast();
            // Reusing one instance means each call changes the text of the same toast and shows it
            // again, rather than building a new toast.
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(text);
            mToast.show();
        }
    }

    /**
     * 显示带图片的Toast
     *
     * @param text
     * @param drawableId
     */
    public static void showToast(Context m_context, String text, int drawableId) {
        context = m_context;
        // Builds a fresh Toast on every call instead of the shared one, and skips the null and
        // empty checks made by the text-only overload.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The image goes in at index 0, ahead of the text, only when the default view is a
        // RelativeLayout or LinearLayout; with any other view, or none, only the text is shown.
        if (toast.getView() instanceof RelativeLayout) {
            RelativeLayout toastLayout = (RelativeLayout) toast.getView();
            ImageView image = new ImageView(context);
            image.setImageResource(drawableId);
            toastLayout.addView(image, 0);
        } else if (toast.getView() instanceof LinearLayout) {
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            ImageView image = new ImageView(context);
            image.setImageResource(drawableId);
            toastLayout.addView(image, 0);
        }
        toast.show();
    }

    /**
     * 在子线程显示的Toast
     */
    public static final int SHOW_TOAST = 0;

    /**
     * Bound to the main Looper, so the toast is shown on the main thread whichever thread first
     * loads this class.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread; a message with what SHOW_TOAST shows its "TEXT" string through
        // the shared-toast path, and any other what value is ignored.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case AbToastUtil.SHOW_TOAST:
                    showToast(context, msg.getData().getString(
                            "TEXT"));
                    break;
            }
        }
    };

    /**
     * 显示Toast
     *
     * @param resId
     */
    public static void showToastInThread(Context m_context, int resId) {
        context = m_context;
        // The text travels in a Bundle under "TEXT", the key that handleMessage reads.
        Message msg = handler.obtainMessage(AbToastUtil.SHOW_TOAST);
        Bundle b = new Bundle();
        // The resource string is resolved on the calling thread, so only the finished text is
        // passed to the main thread.
        b.putString("TEXT",
                context.getResources().getString(resId));
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * 显示Toast
     *
     * @param text
     */
    public static void showToastInThread(Context m_context, String text) {
        context = m_context;
        Message msg = handler.obtainMessage(AbToastUtil.SHOW_TOAST);
        Bundle b = new Bundle();
        // Null or empty text is still posted; the handler's call to showToast then shows nothing.
        b.putString("TEXT", text);
        msg.setData(b);
        handler.sendMessage(msg);
    }

}
