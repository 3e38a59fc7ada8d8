/*
 * Passes the back key to a listener before the input method handles it: onKeyPreIme calls back on
 * key release, then defers to the normal handling either way.
 */
package com.taltetix.newway.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/** An input that reports the back key pressed while the keyboard is up. */
public class BackEditText extends AppCompatEditText {
    private BackListener backListener;

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one press reports once rather than on both down and up; with
        // no listener set, the key passes through untouched.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.back(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface BackListener {
        void back(TextView textView);
    }
}
