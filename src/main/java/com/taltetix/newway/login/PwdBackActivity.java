/*
 * Starts password recovery once the phone passes local checks. isReg asks the server whether the
 * phone is registered; success with stated 0 starts Help.upCode, whose onSuccess sends a recovery
 * SMS; success with stated 1 then opens CodeActivity with the phone and num 0. Each request sets
 * the inherited stated, url and hashMap fields before userPresenter.getUser(), and getUrl and
 * getHashMap return them.
 */
package com.taltetix.newway.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.first.util.ToastUtil;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.data.UpCode;
import com.taltetix.newway.util.Help;

import java.util.HashMap;

/**
 * 忘记密码第一步
 */
public class PwdBackActivity extends AppActivity<DataSource<UserData>, Nullable> implements UpCode {

    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.et_phone)
    EditText etPhone;
    Bundle bundle;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_pwd_back;
    }

    @Override
    protected void initView() {
        init(getString(R.string.pwd_back));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.last));
        bundle = new Bundle();
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        if (StringUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtil.showShort(this,getString(R.string.login_phone));
        } else if (!RegexUtils.isMobileExact(etPhone.getText().toString())) {
            ToastUtil.showShort(this,getString(R.string.upPhone));
        } else {
            isReg();
        }
    }

    //检查手机号是否注册
    public void isReg() {
        stated = 0;
        url = "User/isReg";
        // Both requests put the same phone key, so sendMsg adds only style to what isReg left in
        // the map.
        hashMap.put("phone", etPhone.getText().toString());
        userPresenter.getUser();
    }
    //获取验证码  0  注册短信 1    找回密码
    public void sendMsg() {
        stated = 1;
        url = "User/sendMsg";
        hashMap.put("phone", etPhone.getText().toString());
        // style 1 selects the recovery message, the same value CodeActivity sends for num 0.
        hashMap.put("style",String.valueOf(1));
        userPresenter.getUser();
    }

    @Override
    public String getUrl() {
        return url;//地址
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;//参数
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        if (stated == 0) {//手机号检测注册成功
            Help.getHelp().upCode(this, "YOUR_APP_ID", "YOUR_APP_KEY",this);
        } else {
            bundle.putString("phone",etPhone.getText().toString());
            // num 0 tells CodeActivity to run the recovery path and jump to ResetActivity after
            // the code is verified.
            bundle.putInt("num",0);
            // This activity registers with ActivityManager only here, just before leaving for
            // CodeActivity.
            ActivityManager.getInstance().addActivity(this);
            Help.getHelp().Jump(this,CodeActivity.class,bundle);
        }
    }

    @Override
    public void onSuccess() {
        sendMsg();
    }

    @Override
    public void onError() {
    }
}
