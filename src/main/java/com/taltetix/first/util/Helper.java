package com.taltetix.first.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a picture from a url into an image view (plain load, so round views work too). */
public class Helper {
    /**
     * Made on the first getHelper call and kept for the life of the process.
     */
    private static Helper helper;

    public static Helper getHelper() {
        if (helper == null) {
            helper = new Helper();
        }
        return helper;
    }

    public void imageGlide(Context context, String url, ImageView imageView) {
        // Glide.with ties the load to the context's lifecycle, so the request stops with that
        // screen.
        Glide.with(context).load(url).into(imageView);
    }
}
