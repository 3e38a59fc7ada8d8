/*
 * Gives the request and result callbacks inherited through BaseActivity plain defaults. The
 * request values return null; the success, failure, login-failure, null and error callbacks do
 * nothing; Loading and finishActivity return false. Subclasses override only the callbacks they
 * use.
 */
package com.taltetix.newway.base;

import java.util.HashMap;

public abstract class JudgeActivity extends BaseActivity {
    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getFile() {
        return null;
    }

    @Override
    public void failed(String msg) {

    }

    @Override
    public void failLogin(String msg, String respCode) {

    }

    @Override
    public void success(Object data) {

    }

    @Override
    public void arraySuccess(Object data) {

    }

    @Override
    public boolean Loading() {
        return false;
    }

    @Override
    public void getNull(String msg) {

    }

    @Override
    public void error(String msg) {

    }

    /**
     * Unlike BaseFragment, this returns false whatever state the activity is in.
     */
    @Override
    public boolean finishActivity() {
        return false;
    }
}
