/*
 * Wraps OkGo: postData sends a form POST tagged with this manager and hands the response to the
 * given callback, and downloadFile queues an OkDownload task for an ApkModel.
 */
package com.taltetix.newway.network;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkDownload;
import com.taltetix.first.bean.ApkModel;

import java.io.File;
import java.util.HashMap;

public class OkManager<T> {

    public static OkManager okManager;

    /**
     * Creates the one shared instance on the first call and returns the same object afterwards.
     */
    public static OkManager getOkManager() {
        if (okManager == null) {
            okManager = new OkManager();
            return okManager;
        }
        return okManager;
    }


    public void postData(String url, HashMap<String, String> map, Callback<T> callback) {
        PostRequest<T> postRequest = (PostRequest<T>) OkGo.post(url).tag(this);
        postRequest.params(map);
        postRequest.execute(callback);

    }

    public void downloadFile(ApkModel updateModel, LogDownloadListener listener) {
        GetRequest<File> request = OkGo.get(updateModel.url);
        // The model URL is both the task tag and the source; the model rides along as extra1, and
        // the task is saved and the listener registered before start.
        OkDownload.request(updateModel.url, request)
                .priority(updateModel.priority)
                .extra1(updateModel)
                .save()
                .register(listener)
                .start();

    }

}
