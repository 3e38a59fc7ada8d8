package com.taltetix.newway.data.view;

import java.util.HashMap;

/**
 * What a screen gives UserPresenter for a request (url, parameters, upload) and the replies it
 * takes back: success for an object under data, arraySuccess for an array, getNull for an empty
 * reply, failLogin for a refused token, failed for any other refusal, error for a network or
 * parse failure.
 */
public interface UserMain<T, Y> {
    String getUrl();

    HashMap<String, String> getHashMap();

    String getKey();

    String getFile();

    void success(T data);

    void arraySuccess(Y data);

    void failed(String msg);

    void failLogin(String msg, String respCode);

    /**
     * Read each time a request is made and handed to UserCallback.
     */
    boolean Loading();

    void error(String msg);

    void getNull(String msg);

    /**
     * true drops every reply, failures included.
     */
    boolean finishActivity();
}
