/*
 * Signs a parameter map with HMAC-SHA1. signParams joins each key and its value in ascending key
 * order, leaving out "sign". hmacSha1 then keys a Mac with the UTF-8 bytes of appSecret and
 * Base64-encodes the result through Base64Utils. Any failure is printed and yields null.
 */
package com.chuanglan.verificationsdk.utils;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1签名工具类
 */
public class HmacUtil {
    
    /**
     * HMAC-SHA1签名
     * @param baseStr 原始字符串
     * @param key 密钥
     * @return 签名结果
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static String hmacSha1(String baseStr, String key) {
        String encryptText = null;
        try {
            // Any exception, including a null key or null base string, is caught below, and the
            // method then returns null.
            SecretKeySpec secretKey = new SecretKeySpec((key).getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            byte[] text = baseStr.getBytes("UTF-8");
            encryptText = Base64Utils.encode(mac.doFinal(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptText == null ? null : new String(encryptText);
    }

    /**
     * 为参数生成签名
     * @param params 参数
     * @param appSecret 秘钥
     * @return 签名结果
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String signParams(Map<String, Object> params, String appSecret) {
        // Sorting the keys in a TreeSet makes the result independent of the map's iteration order.
        // For example, {timestamp=1, appId=a, sign=x} becomes "appIdatimestamp1". A null value is
        // appended as "null".
        Set<String> keys = new TreeSet<>(params.keySet());
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (!key.equals("sign")) {
                sb.append(key).append(params.get(key));
            }
        }
        return hmacSha1(sb.toString(), appSecret);
    }
}
