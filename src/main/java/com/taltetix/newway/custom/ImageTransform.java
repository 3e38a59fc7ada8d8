/*
 * A Picasso transformation that resizes a bitmap to the screen's width and scales its height by
 * the same ratio.
 */
package com.taltetix.newway.custom;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** Scales a loaded picture to the screen's width, keeping its shape. */
public class ImageTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // A zero width would divide by zero below, and a picture already as wide as the screen
        // needs no work.
        if (source.getWidth() == 0 || source.getWidth() == width) {
            return source;
        }
        // The height is kept in ratio with integer maths: a 400x300 picture on a 1080-pixel screen
        // becomes 1080x810 (300*1080/400).
        Bitmap result = Bitmap.createScaledBitmap(source, width, source.getHeight() * width / source.getWidth(), true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "screenWidth";
    }
}
