/*
 * Sets up libraries once when the process starts and keeps the instance in a static field. Bugly
 * starts with automatic upgrade checks turned off.
 */
package com.taltetix.newway.app;

import android.app.Application;

import com.blankj.utilcode.utils.Utils;
import com.lzy.okgo.OkGo;
import com.taltetix.newway.util.Constants;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.zhy.changeskin.SkinManager;

public class TemApplication extends Application {
    public static TemApplication temApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        temApplication = this;
        Utils.init(this);
        OkGo.getInstance().init(this);
        SkinManager.getInstance().init(this);
        // Set before Bugly.init, so the flag is in place when Bugly starts.
        Beta.autoCheckUpgrade = false;
        Bugly.init(this, Constants.BUGLY_APP_ID, false);
    }
}
