// Stand-in for okgo 3's com.lzy.okgo.request.base.Request: only the members this app calls; HTTP is handed on to okhttp.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        boolean replace = isReplace.length == 0 || isReplace[0];
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) put(e.getKey(), e.getValue(), replace);
        }
        return (R) this;
    }

    public R params(String key, String value) {
        put(key, value, true);
        return (R) this;
    }

    private void put(String key, String value, boolean replace) {
        if (key == null || value == null) return;
        List<String> values = params.get(key);
        if (values == null || replace) params.put(key, values = new ArrayList<>());
        values.add(value);
    }

    /** The okhttp request this one describes. */
    public abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        onMain(() -> callback.onStart(this));
        Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
        } catch (RuntimeException e) { // a malformed url
            deliver(callback, Response.<T>error(e));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    // Every non-2xx reply becomes an error here before convertResponse runs,
                    // whereas okgo 3 fails only on 404 and 5xx and converts other replies.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
                    result = Response.success(callback.convertResponse(response));
                } catch (Throwable e) {
                    result = Response.error(e);
                } finally {
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        onMain(() -> {
            if (response.isSuccessful()) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
