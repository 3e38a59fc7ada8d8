// Stand-in for Bugly (com.tencent.bugly.Bugly): Bugly's crash and upgrade services can't be had
// here, so init only hands the app to Beta's upgrade checks.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public class Bugly {
    /**
     * appId and isDebug are ignored here, unlike Bugly, which registers crash reporting under
     * appId.
     */
    public static void init(Context context, String appId, boolean isDebug) {
        Beta.init(context.getApplicationContext());
    }
}
