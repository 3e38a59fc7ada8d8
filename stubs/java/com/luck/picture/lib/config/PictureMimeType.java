// Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config): only the members this app calls.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** Pick images. */
    public static int ofImage() {
        return 1;
    }
}
