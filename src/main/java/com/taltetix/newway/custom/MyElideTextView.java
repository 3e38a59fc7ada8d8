/*
 * A TextView that, after drawing its text, draws a line across its full width at mid-height in the
 * text colour it had when built.
 */
package com.taltetix.newway.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** The line drawn across a struck-out option. */
public class MyElideTextView extends TextView {
    private final Paint paint = new Paint();

    public MyElideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getCurrentTextColor());
        // 2dp is converted to pixels by density, e.g. 6px on a density-3 screen.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
    }
}
