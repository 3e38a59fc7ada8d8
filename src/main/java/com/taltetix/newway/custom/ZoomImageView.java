/*
 * Keeps one Matrix and the zoom it holds in step, starting from the fitted view. On the first
 * pinch it copies the matrix FIT_CENTER produced and switches to MATRIX, so zooming continues from
 * what is already on screen.
 */
package com.taltetix.newway.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An image that fits the screen and zooms with two fingers (one to four times). */
public class ZoomImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // The ratio of new zoom to old is posted, because the matrix already holds the old
                // zoom. For example, scale 2 with factor 1.5 gives next 3, so the image grows 1.5
                // times around the fingers.
                matrix.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // The short-circuit means ImageView's own handling, such as clicks, only sees
        // single-finger events.
        return event.getPointerCount() > 1 || super.onTouchEvent(event);
    }
}
