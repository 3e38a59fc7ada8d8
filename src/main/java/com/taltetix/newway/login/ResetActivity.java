/*
 * Password reset screen. It validates a new password and its confirmation, then calls
 * userPresenter.getUser(). getUrl and getHashMap supply the change-password path and its
 * parameters, with the phone read from the intent extras. On success it closes every activity
 * tracked by ActivityManager and itself, shows a toast and opens LoginActivity.
 */
package com.taltetix.newway.login;

import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.first.util.ToastUtil;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.util.Help;

import java.util.HashMap;

public class ResetActivity extends AppActivity {


    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.et_pwd_sure)
    EditText etPwdSure;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_reset;
    }

    @Override
    protected void initView() {

        init(getString(R.string.pwd_back));

    }


    @Override
    public String getUrl() {
        return "User/changePwd";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        // The screen must be started with extras that contain "phone". If getExtras() returns
        // null, this line throws NullPointerException.
        hashMap.put("phone", getIntent().getExtras().getString("phone"));
        hashMap.put("new_pwd", etPwd.getText().toString());
        hashMap.put("affirm_pwd", etPwdSure.getText().toString());
        return hashMap;
    }

    @Override
    public void success(Object user) {
        super.success(user);
        // The toast and Jump below still use this activity as their context after finish(), which
        // only schedules the close.
        ActivityManager.getInstance().finishAllActivity();
        finish();
        ToastUtil.showShort(ResetActivity.this, getString(R.string.pwd_success));
        Help.getHelp().Jump(ResetActivity.this, LoginActivity.class, null);

    }

    @OnClick(R.id.tv_finish)
    public void onViewClicked() {
        // Only the first failing check is reported. Both fields need 8–20 characters, and the
        // equality check runs last, so mismatched but valid passwords show pwd_judge.
        if (StringUtils.isEmpty(etPwd.getText().toString())) {
            ToastUtil.showShort(ResetActivity.this, getString(R.string.login_pwd));

        } else if (StringUtils.isEmpty(etPwdSure.getText().toString())) {
            ToastUtil.showShort(ResetActivity.this, getString(R.string.pwd_sure_up));

        } else if (etPwd.getText().length() < 8 || etPwd.getText().length() > 20) {
            ToastUtil.showShort(ResetActivity.this, getString(R.string.inputPwd));
        } else if (etPwdSure.getText().length() < 8 || etPwdSure.getText().length() > 20) {
            ToastUtil.showShort(ResetActivity.this, getString(R.string.inputPwd));
        }else if(!etPwd.getText().toString().equals(etPwdSure.getText().toString())){
            ToastUtil.showShort(ResetActivity.this,getString(R.string.pwd_judge));
        }else {
            userPresenter.getUser();
        }
    }
}
