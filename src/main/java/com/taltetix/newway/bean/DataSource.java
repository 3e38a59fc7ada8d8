package com.taltetix.newway.bean;

/**
 * The server's reply envelope: code ("200" ok, "401" token refused, any other a refusal), msg and
 * data (null when the reply carries none).
 */
public class DataSource<T> {
    /**
     * Codes are strings, so compare with equals, as in OK.equals(getCode()).
     */
    public static final String OK = "200";
    public static final String TOKEN_REFUSED = "401";

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
