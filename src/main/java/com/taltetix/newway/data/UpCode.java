package com.taltetix.newway.data;

/** The captcha's result (Help.upCode): passed, or failed for good. */
public interface UpCode {
    void onSuccess();

    /**
     * Called only when the captcha has failed for good.
     */
    void onError();
}
