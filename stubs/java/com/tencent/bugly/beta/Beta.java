// Stand-in for Bugly's upgrade API (com.tencent.bugly.beta.Beta): Bugly's upgrade service can't be
// had here, so a check asks the server that the system property bugly.upgrade.url names (the API
// stand-in's /upgrade) for the newest version.
package com.tencent.bugly.beta;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.upgrade.UpgradeListener;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A check runs off the main thread and answers on it, as Bugly's does: the newest version is kept
 * for getUpgradeInfo when its versionCode is above the app's own (the manifest's), and the
 * upgradeListener is told. Without the setting or the server, nothing is found (ret -1).
 */
public class Beta {
    /** Set by the app; this stand-in checks only when checkUpgrade is called. */
    public static boolean autoCheckUpgrade = true;
    public static UpgradeListener upgradeListener;
    private static Context app;
    private static volatile UpgradeInfo upgradeInfo;

    /** Bugly.init's hand-over: the app whose version the checks compare with. */
    public static void init(Context context) {
        app = context;
    }

    public static void checkUpgrade(final boolean isManual, final boolean isSilence) {
        final Context context = app;
        final String url = System.getProperty("bugly.upgrade.url");
        new Thread(() -> {
            int ret = -1;
            UpgradeInfo found = null;
            try {
                JSONObject newest = new JSONObject(post(url)).getJSONObject("data");
                int own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                if (newest.getInt("versionCode") > own) {
                    found = new UpgradeInfo();
                    found.versionName = newest.getString("versionName");
                    found.apkUrl = newest.getString("apkUrl");
                }
                ret = 0;
            } catch (Exception e) {
                System.err.println("[bugly stand-in] upgrade check: " + e);
            }
            final int result = ret;
            final UpgradeInfo info = found;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result == 0) {
                    upgradeInfo = info;
                }
                if (upgradeListener != null) {
                    upgradeListener.onUpgrade(result, info, isManual, isSilence);
                }
            });
        }).start();
    }

    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    private static String post(String url) throws Exception {
        Request request = new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
