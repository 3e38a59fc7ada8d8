/*
 * Sends a screen's requests through OkGoManager and turns each reply into exactly one UserMain
 * callback. getUser and getImage expect a single object and share objectCallback, while
 * getUserList expects a list. A reply that arrives goes through dispatch, and a network or parse
 * error goes through fail. Both check finishActivity first, so nothing reaches the screen once
 * that returns true.
 */
package com.taltetix.newway.data.presenter;

import android.app.Activity;

import com.lzy.okgo.model.Response;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.data.view.UserMain;
import com.taltetix.newway.network.UserCallback;
import com.taltetix.newway.util.OkGoManager;

import java.util.HashMap;
import java.util.List;

/**
 * Sends a screen's request and hands the reply back: an object under data to success, an array to
 * arraySuccess (see {@link #dispatch}).
 */
public class UserPresenter {
    private UserMain view;
    private Activity activity;

    public UserPresenter(UserMain view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void getUser() {
        // Url and parameters are read from the screen at call time, so the screen must have them
        // ready before calling.
        OkGoManager.getOkGoManager().postData(view.getUrl(), params(), objectCallback());
    }

    public void getUserList() {
        OkGoManager.getOkGoManager().postData(view.getUrl(), params(), new UserCallback<DataSource<List<UserData>>>(activity, view.Loading()) {
            @Override
            public void onSuccess(Response<DataSource<List<UserData>>> response) {
                // true sends a reply that carries data to arraySuccess instead of success.
                dispatch(response.body(), true);
            }

            @Override
            public void onError(Response<DataSource<List<UserData>>> response) {
                super.onError(response);
                fail(response);
            }
        });
    }

    /** An upload: the file at getFile under the key getKey, with the parameters; the reply goes to success. */
    public void getImage() {
        OkGoManager.getOkGoManager().postImage(view.getUrl(), view.getKey(), params(), view.getFile(), objectCallback());
    }

    /** Takes a reply with an object under data to success. */
    private UserCallback<DataSource<UserData>> objectCallback() {
        return new UserCallback<DataSource<UserData>>(activity, view.Loading()) {
            @Override
            public void onSuccess(Response<DataSource<UserData>> response) {
                dispatch(response.body(), false);
            }

            @Override
            public void onError(Response<DataSource<UserData>> response) {
                super.onError(response);
                fail(response);
            }
        };
    }

    private HashMap<String, String> params() {
        HashMap<String, String> params = view.getHashMap();
        // A null map from the screen becomes an empty one, so every request carries a map.
        return params == null ? new HashMap<String, String>() : params;
    }

    /**
     * The raw DataSource lets one method serve both reply types; the unchecked warning comes from
     * handing it to the view's generic methods.
     */
    @SuppressWarnings("unchecked")
    private void dispatch(DataSource source, boolean list) {
        if (view.finishActivity()) {
            return;
        }
        // Calling equals on the constant keeps a null code from throwing; such a reply falls
        // through to failed.
        if (DataSource.OK.equals(source.getCode())) {
            // JsonCallback removes a data field that is "", [], null or a scalar, so such replies
            // arrive here with null data and go to getNull.
            if (source.getData() == null) {
                view.getNull(source.getMsg());
            } else if (list) {
                view.arraySuccess(source);
            } else {
                view.success(source);
            }
        } else if (DataSource.TOKEN_REFUSED.equals(source.getCode())) {
            // The code is passed along, so the screen can tell a refused token apart from other
            // failures.
            view.failLogin(source.getMsg(), source.getCode());
        } else {
            view.failed(source.getMsg());
        }
    }

    private void fail(Response response) {
        if (!view.finishActivity()) {
            Throwable e = response.getException();
            // Falls back to a fixed message when there is no exception or it has no message, so
            // error always receives text.
            view.error(e == null || e.getMessage() == null ? "网络连接失败" : e.getMessage());
        }
    }
}
