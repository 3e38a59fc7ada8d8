// Stand-in for Bugly's UpgradeInfo (com.tencent.bugly.beta): the newer version a check found.
package com.tencent.bugly.beta;

/**
 * Bugly's UpgradeInfo has more fields, among them versionCode and fileSize.
 */
public class UpgradeInfo {
    public String versionName;
    public String apkUrl;
}
