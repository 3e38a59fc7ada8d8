// Stand-in for banner 1.4's ImageLoader (com.youth.banner.loader): only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Subclasses load a path (URL, file, resource...) into the page's ImageView. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
