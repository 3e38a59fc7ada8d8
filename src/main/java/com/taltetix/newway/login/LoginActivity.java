/*
 * Logs a user in with phone and password. onViewClicked validates the input, shows the loading
 * overlay and calls userPresenter.getUser(); getUrl is fixed to User/login and getHashMap fills in
 * account and password. On success the session, exam category and IM credentials are saved, and
 * MainActivity opens with the chosen category id, while failed and error hide the overlay. The
 * title bar's right text opens RegisterActivity, tv_forget opens PwdBackActivity, and ly_again
 * dismisses the error panel.
 */
package com.taltetix.newway.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.newway.MainActivity;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.live.config.preference.Preferences;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.HashMap;

/**
 * 登陆页面
 */
public class LoginActivity extends AppActivity<DataSource<UserData>, Nullable> {

    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.ly_load)
    LinearLayout ly_load;
    @Bind(R.id.ry_error)
    RelativeLayout ry_error;
    Bundle bundle;
    /**
     * IM credentials from the last successful login. They stay empty until success runs.
     */
    String account = "", token = "";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        init(getString(R.string.login).trim());
        TextView register = (TextView) findViewById(R.id.tv_right);
        register.setVisibility(View.VISIBLE);
        register.setText(R.string.register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Help.getHelp().Jump(LoginActivity.this, RegisterActivity.class, null);
            }
        });
        ActivityManager.getInstance().addActivity(this);
        SharedUtil.personal(this);
        // A stored error flag of 1 shows the ry_error panel when the screen opens. ly_again sets
        // the flag back to 0 and hides the panel.
        if (SharedUtil.getInt("error",0)==1) {
            ry_error.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_login, R.id.tv_forget, R.id.ly_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Checks run in order and the first failure shows its toast: empty phone, then a
                // phone that is not an exact mobile number, then an empty password, then password
                // length.
                if (StringUtils.isEmpty(etPhone.getText())) {
                    ToastUtils.showShortToast(getString(R.string.login_phone));
                } else if (!RegexUtils.isMobileExact(etPhone.getText())) {
                    ToastUtils.showShortToast(getString(R.string.upPhone));
                } else if (StringUtils.isEmpty(etPwd.getText())) {
                    ToastUtils.showShortToast(getString(R.string.login_pwd));
                } else if (etPwd.getText().length() < 8 || etPwd.getText().length() > 20) {
                    ToastUtils.showShortToast(getString(R.string.inputPwd));
                } else {
                    ly_load.setVisibility(View.VISIBLE);
                    userPresenter.getUser();
                }
                break;
            case R.id.tv_forget:
                Help.getHelp().Jump(this, PwdBackActivity.class, null);
                break;
            case R.id.ly_again:
                SharedUtil.saveInt("error", 0);
                ry_error.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        SharedUtil.saveString("token", user.getData().getToken());
        SharedUtil.saveString("uid", user.getData().getUid());
        SharedUtil.saveString("addressId", user.getData().getDistrictId());
        SharedUtil.setDataList(this, "childList", user.getData().getCategory2());
        SharedUtil.saveString("testIndexId",user.getData().getExam_cid1());//首要分类
        bundle = new Bundle();
        // The first category2 entry is used when the list has one, and an empty list falls back to
        // category1. Either id is also sent to MainActivity as examID2.
        if (user.getData().getCategory2().size()>0) {
            SharedUtil.saveString("testName",user.getData().getCategory2().get(0).getName());
            SharedUtil.saveString("testId",user.getData().getCategory2().get(0).getId());
            bundle.putString("examID2",user.getData().getCategory2().get(0).getId());//选择的
        } else {
            SharedUtil.saveString("testName",user.getData().getCategory1().getName());
            SharedUtil.saveString("testId",user.getData().getCategory1().getId());
            bundle.putString("examID2",user.getData().getCategory1().getId());//选择的
        }
        // The IM account and token are saved where the live room's ChatRoomHelper reads them.
        account = user.getData().getIm_info().getAccid();
        token = user.getData().getIm_info().getTokenIm();
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
        Help.getHelp().Jump(this, MainActivity.class, bundle);
        // This activity was registered in initView, so it is among those ActivityManager finishes
        // here.
        ActivityManager.getInstance().finishAllActivity();
    }

    @Override
    public String getUrl() {
        return "User/login";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        // The current field text is put on every call under the same two keys, so each read
        // replaces the previous values.
        hashMap.put("password", etPwd.getText().toString());
        hashMap.put("account", etPhone.getText().toString());
        return hashMap;
    }

    @Override
    public void failed(String str) {//失败
        // Shows the server message and hides the loading overlay so the user can try again.
        ToastUtils.showShortToast(str);
        ly_load.setVisibility(View.GONE);
    }

    @Override
    public void error(String str) {
        super.error(str);
        ly_load.setVisibility(View.GONE);
    }

    @Override
    public boolean Loading() {
        return false;
    }
}
