/*
 * Counts down on a TextView. Each tick disables it, shows the counting background and the whole
 * seconds left. onFinish re-enables it with the done background and the label it had when the
 * timer was built. The context argument is not kept.
 */
package com.taltetix.first.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/** The countdown on a "get code" button: seconds left on a counting background, then the button again. */
public class StartTime extends CountDownTimer {
    private TextView textView;
    private CharSequence text;
    private int countingBackground, doneBackground;

    public StartTime(long millisInFuture, long countDownInterval, TextView textView, Context context, int countingBackground, int doneBackground) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // The label is saved here so onFinish can restore it.
        this.text = textView.getText();
        this.countingBackground = countingBackground;
        this.doneBackground = doneBackground;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setBackgroundResource(countingBackground);
        // Integer division drops the fraction, so 59,600 ms shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setBackgroundResource(doneBackground);
        textView.setText(text);
    }
}
