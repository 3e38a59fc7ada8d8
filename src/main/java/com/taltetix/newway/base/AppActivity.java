/*
 * Base for screens that talk to UserPresenter through the UserMain callbacks. onCreate sets the
 * layout, binds views, and creates the map and the presenter before initView runs, so a subclass
 * can use them there. Most callbacks are empty defaults. failed and error show a toast, failLogin
 * signs the user out, and finishActivity reports whether the screen is going away.
 */
package com.taltetix.newway.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.utils.ToastUtils;
import com.kf5.sdk.system.utils.SPUtils;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.newway.R;
import com.taltetix.newway.data.ReFresh;
import com.taltetix.newway.data.presenter.UserPresenter;
import com.taltetix.newway.data.view.UserMain;
import com.taltetix.newway.login.LoginActivity;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.Preference;
import com.taltetix.newway.util.SharedUtil;

import java.util.HashMap;

/**
 * Base screen: sets the layout, binds the views, makes the presenter and the request map, then
 * calls initView. stated tells which request is in flight; url is the one getUrl returns.
 */
public abstract class AppActivity<T, Y> extends AppCompatActivity implements UserMain<T, Y>, ReFresh, OptionsPickerView.OnOptionsSelectListener {
    public UserPresenter userPresenter;
    public HashMap<String, String> hashMap;
    public String url;
    public int stated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, because binding looks the views up in
        // it.
        setContentView(provideContentViewId());
        ButterKnife.bind(this);
        hashMap = new HashMap<>();
        // This activity is passed as both presenter arguments. The presenter exists before
        // initView so subclasses can start requests from it.
        userPresenter = new UserPresenter(this, this);
        initView();
    }

    protected abstract int provideContentViewId();

    protected abstract void initView();

    /** Fills the title bar (layout title_bar): the title, and back closes the screen. */
    public void init(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // The layout must include the title_bar views tv_title and iv_back.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Puts a fragment into the container, as BaseFragment.addFragment does for child fragments. */
    protected void addFragment(BaseFragment fragment, int containerId) {
        if (fragment != null) {
            // replace removes whatever fragment the container held. The fragment is tagged with
            // its simple class name.
            getSupportFragmentManager().beginTransaction()
                    .replace(containerId, fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /** Opens the dialler with the number. */
    public void call(String phone) {
        // ACTION_DIAL only opens the dialler with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds views once the screen is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public String getUrl() {
        // The default returns null; subclasses that make requests override it and the other
        // getters below.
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
    public void success(T data) {
    }

    @Override
    public void arraySuccess(Y data) {
    }

    @Override
    public void failed(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /** The token was refused: log out as BaseFragment does and open the login screen. */
    @Override
    public void failLogin(String msg, String respCode) {
        ToastUtils.showShortToast(msg);
        // Every tracked screen is finished first, then the stored login state is cleared: token
        // null, userInfo 0, first 0, error 1. MainActivity sends a blank token back to login.
        ActivityManager.getInstance().AppExit(this);
        SPUtils.clearSP();
        Preference.saveBoolLogin(this, false);
        SharedUtil.personal(this);
        SharedUtil.saveString("token", null);
        SharedUtil.saveInt("userInfo", 0);
        SharedUtil.saveInt("first", 0);
        SharedUtil.saveInt("error", 1);
        // The login screen opens after the others close; AppExit only finishes screens, so the
        // process keeps running.
        Help.getHelp().Jump(this, LoginActivity.class, null);
    }

    @Override
    public boolean Loading() {
        // false by default.
        return false;
    }

    @Override
    public void error(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void getNull(String msg) {
    }

    @Override
    public boolean finishActivity() {
        // true from finish() on, or once the activity is destroyed.
        return isFinishing() || isDestroyed();
    }
}
