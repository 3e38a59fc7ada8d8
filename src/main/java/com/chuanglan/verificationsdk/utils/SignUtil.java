/*
 * Builds request parameter maps and signs them with SHA-256. sign sorts the keys and joins each
 * key and value, leaving out "sign". It then appends appSecret and returns the lowercase hex
 * SHA-256 of the UTF-8 bytes. The two builder methods never add a "sign" entry, and sign skips
 * that key anyway. So a map gives the same signature before and after a "sign" entry is put into
 * it.
 */
package com.chuanglan.verificationsdk.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 签名工具类
 */
public class SignUtil {
    
    /**
     * 签名
     * @param params 参数
     * @param appSecret 秘钥
     * @return 签名串
     */
    public static String sign(Map<String, Object> params, String appSecret) {
        // Keys are joined in natural String order. For example, {timestamp=t, appId=a, randoms=r}
        // with secret s becomes "appIdarandomsrtimestampts" before hashing.
        Set<String> keys = new TreeSet<String>(params.keySet());
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (!key.equals("sign")) {
                sb.append(key).append(params.get(key));
            }
        }
        // 日志中不输出秘钥，也不输出参数值（手机号、设备码），只输出参数名
        sb.append(appSecret);
        // Only the sorted key set is written, using System.out.print with no newline and Log.w
        // under the tag "TEST".
        System.out.print("签名===================" + keys);
        Log.w("TEST", "签名===================" + keys);
        // If hashing fails the result is "" rather than null, unlike HmacUtil.
        Sha256Hasher hasher = new Sha256Hasher();
        return hasher.sha256(sb.toString());
    }

    /**
     * 构建基本请求参数
     * @param appId 应用ID
     * @param timestamp 时间戳
     * @param randoms 随机数
     * @return 基础请求参数
     */
    public static Map<String, Object> buildBaseParams(String appId, String timestamp, String randoms) {
        // Values are typed Object, matching the map type that sign takes.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", appId);
        params.put("timestamp", timestamp);
        params.put("randoms", randoms);
        return params;
    }

    /**
     * 构建完整请求参数
     * @param appId 应用ID
     * @param client 客户端类型
     * @param mobile 手机号码
     * @param imeiCode 设备码
     * @param validateType 验证类型
     * @param validateNumber 验证编号
     * @param validateTime 验证时间
     * @param relationNo 关联编号
     * @param timestamp 时间戳
     * @param randoms 随机数
     * @return 完整请求参数
     */
    public static Map<String, Object> buildFullParams(String appId, String client, String mobile, String imeiCode,
                                                     String validateType, String validateNumber, String validateTime,
                                                     String relationNo, String timestamp, String randoms) {
        // Has the same ten keys as ParamsBuilder.buildFullParams except "sign"; HashMap order does
        // not matter because sign sorts the keys.
        Map<String, Object> params = new HashMap<String, Object>();
        // 基础参数
        params.put("appId", appId);
        params.put("timestamp", timestamp);
        params.put("randoms", randoms);
        
        // 验证相关参数
        params.put("client", client);
        params.put("mobile", mobile);
        params.put("imeiCode", imeiCode);
        params.put("validateType", validateType);
        params.put("validateNumber", validateNumber);
        params.put("validateTime", validateTime);
        params.put("relationNo", relationNo);
        
        return params;
    }

    /**
     * SHA256摘要工具类
     */
    static class Sha256Hasher {
        /**
         * 转16进制
         * @param buf 字节数组
         * @return 16进制字符串
         */
        private String toHex(byte buf[]) {
            // Masking with 0xff turns the signed byte into 0..255: byte -1 becomes 255, "ff", and
            // byte 10 becomes "a", padded to "0a". A 32-byte SHA-256 digest therefore gives 64 hex
            // characters.
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < buf.length; i++) {
                int num = ((int) buf[i]) & 0xff;
                String str = Integer.toHexString(num);
                if (str.length() == 1) {
                    strBuf.append("0");
                }
                strBuf.append(str);
            }
            return strBuf.toString();
        }

        /**
         * 摘要
         * @param text 待摘要的字串
         * @return 摘要的字串
         */
        public String sha256(String text) {
            // Starts as "" so that either caught exception returns an empty string. The Java
            // platform requires both SHA-256 and UTF-8, so neither is expected there.
            String digest = "";
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(text.getBytes("UTF-8"));
                digest = toHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return digest;
        }
    }
}
