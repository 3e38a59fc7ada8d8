/*
 * Supplies images for Html.fromHtml by downloading each source URL and sizing the drawable from
 * the width and height that Help.getImageUrl finds in the same html. The download blocks the
 * calling thread. Sizes are scaled by 1.6, or by 2.2 for URLs containing don'tZoom.gif. With no
 * parsed list at all, the intrinsic size is scaled by 1.6. When handStart is false, no image is
 * fetched and null is returned.
 */
package com.taltetix.newway.custom;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import com.taltetix.newway.bean.ImageBean;
import com.taltetix.newway.util.Help;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class MImageGetter implements Html.ImageGetter {
    String html;
    boolean handStart;

    public MImageGetter(String html, boolean handStart) {
        this.html = html;
        this.handStart = handStart;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        URL url;
        if (!handStart) return null;
        try {
            url = new URL(source);
            try (InputStream in = url.openStream()) {
                drawable = Drawable.createFromStream(in, "img");    // 获取网路图片
            }
            if (!handStart) return null;
            if (drawable == null) return null;
            List<ImageBean> imageBeans = Help.getImageUrl(html);
            if (imageBeans != null) {
                for (int i = 0; i < imageBeans.size(); i++) {
                    // Sources are compared with all spaces removed. If several entries match, the
                    // last one sets the bounds, and if none match, no bounds are set here.
                    if (imageBeans.get(i).getUrl().replace(" ", "").trim().equals(source.replace(" ", "").trim())) {
                        Log.e("TAG", ">>>>>>>>>>>>>>>>>>>>>>>>>>" + (imageBeans.get(i).getWidth().equals("") ? drawable.getIntrinsicWidth() : Integer.parseInt(imageBeans.get(i).getWidth())));
                        if (imageBeans.get(i).getUrl().indexOf("don'tZoom.gif") == -1) {
                            // A missing size falls back to the intrinsic one, e.g. width "100"
                            // gives 160 px, while an empty width on a 50 px image gives 80 px.
                            drawable.setBounds(0, 0, (int) (imageBeans.get(i).getWidth().equals("") ? drawable.getIntrinsicWidth() * 1.6 : Integer.parseInt(imageBeans.get(i).getWidth()) * 1.6), (int) (imageBeans.get(i).getHeight().equals("") ? drawable.getIntrinsicHeight() * 1.6 : Integer.parseInt(imageBeans.get(i).getHeight()) * 1.6));
                        } else {
                            drawable.setBounds(0, 0, (int) (imageBeans.get(i).getWidth().equals("") ? drawable.getIntrinsicWidth() * 2.2 : Integer.parseInt(imageBeans.get(i).getWidth()) * 2.2), (int) (imageBeans.get(i).getHeight().equals("") ? drawable.getIntrinsicHeight() * 2.2 : Integer.parseInt(imageBeans.get(i).getHeight()) * 2.2));
                        }
                    }
                }
            } else {
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 1.6), (int) (drawable.getIntrinsicHeight() * 1.6));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
