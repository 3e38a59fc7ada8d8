/*
 * Wraps OkGo for the app's network calls. Each POST path is joined to the base ApiData.Url, and
 * the params then get the stored token and a sign before the request runs with the caller's
 * callback. downloadFile builds an OkDownload task instead and returns it without starting it.
 */
package com.taltetix.newway.util;

import com.blankj.utilcode.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.taltetix.newway.app.TemApplication;

import java.io.File;
import java.util.HashMap;

public class OkGoManager<T> {
    public static OkGoManager okGoManager;

    /**
     * Created on first call, then the same instance is returned each time.
     */
    public static OkGoManager getOkGoManager() {
        if (okGoManager == null) {
            okGoManager = new OkGoManager();
        }
        return okGoManager;
    }


    //基本请求
    public void postData(String url, HashMap<String, String> params, Callback<T> callback) {
        // The url argument is a path that is appended to the base address.
        url = ApiData.Url + url;
        // Writes into the caller's map, so a reused map still carries the token and sign from the
        // earlier call.
        addTokenAndSign(params);
        // Every request is tagged with the one shared instance, so cancelling by that tag stops
        // all pending requests together.
        OkGo.<T>post(url)
                .tag(this)
                .params(params)
                .execute(callback);
    }

    /**
     * The URL serves both as the task tag and as the address fetched; the task is saved and given
     * the listener, but start is left to the caller.
     */
    public DownloadTask downloadFile(String tagUrl, DownloadListener downloadListener) {
        GetRequest<File> request = OkGo.get(tagUrl)
                ;
        return OkDownload.request(tagUrl, request)
                .extra1("ai")
                .save().
                        register(downloadListener);
    }



    //带照片
    public void postImage(String url,String paramName,HashMap<String, String> params,String path, Callback<T> callback) {
        url = ApiData.Url + url;
        addTokenAndSign(params);
        // The file at path is sent under paramName next to the signed text params.
        OkGo.<T>post(url)
                .tag(this)
                .params(paramName, new File(path))
        .params(params)
                .execute(callback);
    }

    /**
     * The token is added only when the stored value is not null or blank. The sign is computed
     * last, so it covers the token as well.
     */
    public void addTokenAndSign(HashMap<String, String> params) {
        if (!StringUtils.isSpace(SharedUtil.personal(TemApplication.temApplication).getString("token",null))){
            params.put("token",SharedUtil.personal(TemApplication.temApplication).getString("token",null));
        }
        params.put("sign",Help.getHelp().getSign(params));
    }
}
