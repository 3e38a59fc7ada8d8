/*
 * Static helpers for time and device values. getNetworkTime reads the Date header from a URL, and
 * formatTime turns milliseconds into a Chinese-labelled date-time string. Other helpers return a
 * random UUID without dashes, the device serial read by reflection, and the current time in
 * milliseconds as a string. printNetworkTimes calls getNetworkTime for several sites in turn and
 * prints each result through formatTime.
 */
package com.chuanglan.verificationsdk.utils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 通用工具类
 */
public class CommonUtil {
    /**
     * 获取网络时间
     * @param webUrl 网络资源地址
     * @return 时间值
     */
    public static long getNetworkTime(String webUrl) {
        // Both timeouts are 10 * 1000 = 10000 ms. getDate gives the Date header in milliseconds,
        // or 0 when the header is absent. A bad URL or any I/O failure prints the stack trace and
        // also returns 0, so callers cannot tell a failure from a missing header.
        try {
            URL url = new URL(webUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.connect();
            long date = urlConnection.getDate();
            // Only HTTP connections expose disconnect; other URLConnection types are left as they
            // are.
            if (urlConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) urlConnection).disconnect();
            }
            return date;
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return 0;
    }

    /**
     * 生成uuid
     * @return uuid
     */
    public static String generateUuid() {
        // The standard 36-character UUID form loses its 4 dashes, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 格式化时间
     * @param time 毫秒值
     * @return 格式化的时间
     */
    public static String formatTime(long time) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Output uses the default time zone: a four-digit year, then two-digit month, day, 24-hour
        // hour, minute and second, each followed by its Chinese unit.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        return format.format(new Date(time));
    }

    /**
     * 反射获取手机序列号
     * @return 手机序列号
     */
    public static String getSerialNumber() {
        String serial = null;
        try {
            // SystemProperties is not public API, so it is reached by reflection; get is static,
            // so the receiver passed to invoke is ignored. If any reflective step throws, the
            // stack trace is printed and null is returned.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }
    
    /**
     * 获取从历元（即格林尼治标准时间 1970年1月1日 00:00:00）
     * @return 获取从历元（即格林尼治标准时间 1970年1月1日 00:00:00）到当前时刻的毫秒数
     */
    public static String getCurrentTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }
    
    /**
     * 打印各网站的网络时间
     */
    private void printNetworkTimes() {
        // The lookups run one after another, each bounded by its own connect and read timeouts. A
        // failed lookup returns 0, which formatTime prints as the epoch.
        long bjTime = getNetworkTime("http://www.bjtime.cn");
        long baiduTime = getNetworkTime("https://www.baidu.com");
        long taoBaoTime = getNetworkTime("http://www.taobao.com");
        long ntscTime = getNetworkTime("http://www.ntsc.ac.cn");
        long comsafeTime = getNetworkTime("http://www.360.cn");
        long bejingTime = getNetworkTime("http://www.beijing-time.org");
        long vendorTime = getNetworkTime("https://zz.verification.example");
        System.out.println(" [bjtime] :  " + formatTime(bjTime));
        System.out.println(" [百度]:  " + formatTime(baiduTime));
        System.out.println(" [淘宝]: " + formatTime(taoBaoTime));
        System.out.println(" [中国科学院国家授时中心]: " + formatTime(ntscTime));
        System.out.println(" [360安全卫士]:  " + formatTime(comsafeTime));
        System.out.println(" [beijing-time]:  " + formatTime(bejingTime));
        System.out.println(" [示例厂商]:  " + formatTime(vendorTime));
    }
}
