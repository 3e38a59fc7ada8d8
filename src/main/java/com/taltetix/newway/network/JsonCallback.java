package com.taltetix.newway.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses the reply with Gson into the type argument that the subclass gives, e.g.
 * {@code new UserCallback<DataSource<UserData>>(...){}}. An empty data ("", [], null or a scalar)
 * is read as no data.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Works only when the subclass names T directly, as an anonymous subclass does; T is read
        // from its superclass.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The body can be read once only; a reply that is not a JSON object throws here.
        JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
        JsonElement data = reply.get("data");
        // Only a JSON object or a non-empty array is kept: "", [] and "data":null are dropped,
        // while [1] and {} stay.
        if (data != null && !data.isJsonObject() && !(data.isJsonArray() && data.getAsJsonArray().size() > 0)) {
            reply.remove("data");
        }
        return new Gson().fromJson(reply, type);
    }
}
