// Stand-in for okgo 3's com.lzy.okgo.request.GetRequest: only the members this app calls; HTTP is handed on to okhttp.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request generateRequest() {
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) throw new IllegalArgumentException("unexpected url: " + url);
        HttpUrl.Builder builder = base.newBuilder();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            for (String value : e.getValue()) builder.addQueryParameter(e.getKey(), value);
        }
        return new okhttp3.Request.Builder().url(builder.build()).tag(tag).get().build();
    }
}
