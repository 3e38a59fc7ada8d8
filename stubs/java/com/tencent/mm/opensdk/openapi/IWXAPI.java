// Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk.openapi): only the members this app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands a request to WeChat; false when WeChat is not there. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the Intent that started the app's wxapi entry activity. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
