// Stand-in for okgo 3's com.lzy.okgo.callback.Callback: only the members this app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

@SuppressWarnings("rawtypes")
public interface Callback<T> {
    /** On the main thread, before the request is sent. */
    void onStart(Request<T, ? extends Request> request);

    /** On the main thread. */
    void onSuccess(Response<T> response);

    /** On the main thread: network failure, non-2xx reply or an exception from convertResponse. */
    void onError(Response<T> response);

    /** On the main thread, after onSuccess or onError. */
    void onFinish();

    /** On okhttp's thread; the response is closed afterwards. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
