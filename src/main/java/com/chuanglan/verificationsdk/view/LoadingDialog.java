/*
 * Shows a modal loading dialog whose image spins while the dialog window has focus. create
 * inflates the layout, stores the dialog and its image in static fields and stops touches outside
 * from cancelling it. Focus changes then start or clear the rotation animation on that shared
 * image.
 */
package com.chuanglan.verificationsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chuanglan.verificationsdk.R;

public class LoadingDialog extends Dialog {
    private Context context;
    private static LoadingDialog instance;
    private static ImageView progressView;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Each call replaces the static instance and image, so startSpin and stopSpin act on the image
     * from the latest create call.
     */
    public static LoadingDialog create(Context context) {
        //设置自定义样式
        instance = new LoadingDialog(context, R.style.LoadDialog);
        instance.setContentView(R.layout.dialog_layout);
        //获取布局中的imageView
        progressView = (ImageView) instance.findViewById(R.id.ivProgress);
        //设置点击屏幕外不执行取消事件
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    private void startSpin() {
        Animation progressAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_progress_anim);
        progressView.startAnimation(progressAnimation);
    }

    private void stopSpin() {
        progressView.clearAnimation();
    }


    /**
     * Gaining focus loads the animation afresh and starts it; losing focus, or having no instance
     * yet, clears it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //progressView是加载的imageView
        if (hasFocus && instance != null) {
            startSpin();
        } else {
            stopSpin();
        }
    }

    /**
     * Registering a dismiss listener also stops the spin at once, whenever the dialog is later
     * dismissed.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        stopSpin();
    }
}
