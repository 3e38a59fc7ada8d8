package com.chuanglan.verificationsdk.utils;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenUtil {

    /**
     * 获取屏幕宽度
     * @param context 上下文
     * @return 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        // This is the current width in pixels, so it changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
