package com.chuanglan.verificationsdk.utils;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public class DensityUtil {

    /**
     * px转dp
     * @param context 上下文
     * @param pxValue 像素值
     * @return dp值
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest value. At density 2.0, 30px gives 15 and 31px gives 16.
        return (int) (pxValue / scale + 0.5f);
    }
}
