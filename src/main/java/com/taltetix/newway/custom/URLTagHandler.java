/*
 * Turns images in parsed HTML into tappable spans. For an img tag, handleTag takes the ImageSpan
 * that ends at the current end of the output. Over that last character it lays a ClickableImage,
 * or a StickerSpan for URLs containing don'tZoom.gif. Tapping a ClickableImage shows the popup and
 * loads the full image through a shared Picasso instance into zoomImageView, which shows the
 * placeholder, then the bitmap or the error drawable. The context and zoom view are required;
 * without either, no spans are added.
 */
package com.taltetix.newway.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Locale;

import org.xml.sax.XMLReader;

public class URLTagHandler implements Html.TagHandler {

    private Context mContext;
    private PopupWindow popupWindow;
    private ZoomImageView zoomImageView;

    public URLTagHandler(Context ctx, ZoomImageView zoomImageView, PopupWindow popupWindow) {
        this.mContext = ctx;
        this.zoomImageView = zoomImageView;
        this.popupWindow = popupWindow;
    }

    @Override
    public void handleTag(boolean opening, String tag,
                          Editable output, XMLReader xmlReader) {

        if (mContext == null || zoomImageView == null) {
            return;
        }
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            int len = output.length();
            // Assumes an ImageSpan covers the last character. With none, images[0] throws, and
            // with several, only the first returned is used.
            ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
            String imgURL = images[0].getSource();

            Drawable d = images[0].getDrawable();
            if (imgURL.indexOf("don'tZoom.gif") == -1) {
                // The new span sits on the same range as the ImageSpan, which stays in place.
                output.setSpan(new ClickableImage(mContext, imgURL), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                output.setSpan(new StickerSpan(d), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }

    /**
     * 图片的具体点击响应
     */
    private class ClickableImage extends ClickableSpan {

        private Context context;
        private String url;

        public ClickableImage(Context context, String url) {

            this.context = context;
            this.url = url;

        }

        @Override
        public void onClick(View view) {
            // The popup opens first, and the zoom view then shows the placeholder until the bitmap
            // or error drawable arrives.
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    zoomImageView.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    zoomImageView.setImageDrawable(errorDrawable);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    zoomImageView.setImageDrawable(placeHolderDrawable);
                }
            };
            // Picasso holds targets weakly, so keeping the target as the view's tag stops it being
            // collected before the load ends.
            zoomImageView.setTag(target);
            loadImage(context, url, target);
        }
    }

    /** Built on the first tap and shared by every later one, with its threads and cache. */
    private static Picasso picasso;

    public void loadImage(Context context, String imageUrl, Target target) {
        if (picasso == null) {
            // The application context keeps the static instance from holding on to an activity.
            picasso = new Picasso.Builder(context.getApplicationContext()).loggingEnabled(true).build();
        }
        picasso.load(imageUrl)
                .transform(new ImageTransform())
                .into(target);
    }

}
