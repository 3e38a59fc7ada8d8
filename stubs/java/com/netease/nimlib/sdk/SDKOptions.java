// Stand-in for NetEase NIM's SDKOptions (com.netease.nimlib.sdk).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    /** Where the SDK keeps its files; null means the app's files dir + "/nim". */
    public String sdkStorageRootPath;
}
