// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar): only the members this app calls.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A row of 5 stars, filled from the left up to the rating (fractions fill part of a star). */
public class SimpleRatingBar extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final int numberOfStars = 5;
    private float rating;
    private final float starSize, starsSeparation;
    private final int fillColor = 0xFFFFB300, emptyColor = 0xFFE0E0E0;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Ignores attrs and defStyleAttr. Five stars, 16dp stars, 4dp gaps and the amber and grey
     * colours are fixed here, whereas SimpleRatingBar reads these from its srb_* XML attributes.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 16 * density;
        starsSeparation = 4 * density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(density);
        border.setColor(fillColor);
    }

    /**
     * Only this call changes the rating in this stub, which has no touch handling; SimpleRatingBar
     * also lets the user tap or drag to set the rating unless it is an indicator.
     */
    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(rating, numberOfStars));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (numberOfStars * starSize + (numberOfStars - 1) * starsSeparation) + getPaddingLeft() + getPaddingRight();
        int h = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float avW = (getWidth() - getPaddingLeft() - getPaddingRight() - (numberOfStars - 1) * starsSeparation) / numberOfStars;
        float size = Math.max(0, Math.min(avW, getHeight() - getPaddingTop() - getPaddingBottom()));
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < numberOfStars; i++) {
            float left = getPaddingLeft() + i * (avW + starsSeparation) + (avW - size) / 2;
            starPath(left, top, size);
            fill.setColor(emptyColor);
            canvas.drawPath(star, fill);
            float part = Math.max(0, Math.min(1, rating - i));
            if (part > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * part, top + size);
                fill.setColor(fillColor);
                canvas.drawPath(star, fill);
                canvas.restore();
            }
            canvas.drawPath(star, border);
        }
    }

    /** A five-pointed star inside the square at (left, top) with the given side. */
    private void starPath(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2, cy = top + size / 2 + size * 0.05f, outer = size / 2, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
            if (k == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }
}
