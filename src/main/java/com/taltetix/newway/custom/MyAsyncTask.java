/*
 * Encodes mPicturePath as a QR code bitmap on a background thread. The side length is ivNum in dp,
 * converted to pixels for the given context. A task cancelled before encoding skips it and yields
 * null.
 */
package com.taltetix.newway.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import java.lang.ref.WeakReference;

public class MyAsyncTask extends AsyncTask<Void, Void, Bitmap> {
    private WeakReference<Context> weakReference;
    String mPicturePath;
    ImageView imageView;
    Context context;
    int ivNum;

    public MyAsyncTask(Context context, String mPicturePath, ImageView imageView,int ivNum) {
        weakReference = new WeakReference<>(context);
        this.context = context;
        this.mPicturePath = mPicturePath;
        this.imageView = imageView;
        this.ivNum=ivNum;
    }
    @Override
    protected Bitmap doInBackground(Void... params) {
        // 生成二维码图片
        return isCancelled() ? null : QRCodeEncoder.syncEncodeQRCode(mPicturePath, BGAQRCodeUtil.dp2px(context, ivNum));
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (isCancelled()) {
            return;
        }
    }
}
