/*
 * Drives the SMS-code step shared by registration and password recovery, chosen by the num extra:
 * 0 means recovery and anything else means registration. Each request sets the inherited stated,
 * url and hashMap fields and then calls userPresenter.getUser(), and the getUrl and getHashMap
 * overrides return those fields. success branches on stated to chain the next step: verify the
 * code, then either jump to ResetActivity or register, log in and save the session. A new code is
 * sent only after Help.upCode reports back through onSuccess.
 */
package com.taltetix.newway.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.first.custom.StartTime;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.data.UpCode;
import com.taltetix.newway.live.config.preference.Preferences;
import com.taltetix.newway.question.topic.SelectActivity;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.HashMap;

/**
 * 验证码页面 注册流程
 */
public class CodeActivity extends AppActivity<DataSource<UserData>,  Nullable> implements UpCode {
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ly_load)
    LinearLayout ly_load;
    /**
     * Countdown shown on tvCode. It is started in initView and again on every getMsg.
     */
    StartTime startTime;
    /**
     * Extras passed on to ResetActivity or SelectActivity. Only the recovery path puts the phone
     * into it.
     */
    Bundle bundle;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_code;
    }

    @Override
    protected void initView() {
        SharedUtil.personal(this);
        ActivityManager.getInstance().addActivity(this);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.last));
        // Assumes the starting Intent carries extras with a phone string. Without extras
        // getExtras() returns null and this line throws.
        tvPhone.setText(getString(R.string.code_phone)+getIntent().getExtras().getString("phone"));
        startTime = new StartTime(60000, 1000,tvCode,this, R.drawable.code_up_tv, R.drawable.login_tv);
        bundle = new Bundle();
        if (getIntent().getExtras().getInt("num",0)==0) {//忘记密码
            init(getString(R.string.pwd_back));
        } else {
            init(getString(R.string.code_title));
        }
        startTime.start();
    }

    @OnClick({R.id.tv_code, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code://获取验证码
               Help.getHelp().upCode(this, "YOUR_APP_ID", "YOUR_APP_KEY",this);
                break;
            case R.id.tv_right://下一步
                if (StringUtils.isEmpty(etCode.getText())) {
                    ToastUtils.showShortToast("验证码不能为空");
                } else {
                    upMsg();
                }
                break;
        }
    }

    //获取验证码  0  注册短信 1    找回密码
    public void getMsg(int state) {
        // stated 0 leaves success with nothing to do. The countdown is restarted here because a
        // new code was just asked for.
        stated = 0;
        startTime.start();
        // The map is cleared first so keys from an earlier request, such as password or code, are
        // not sent with this one.
        hashMap.clear();
        url = "User/sendMsg";
        hashMap.put("phone",getIntent().getExtras().getString("phone"));
        hashMap.put("style",String.valueOf(state));
        userPresenter.getUser();
    }
    //注册
    public void register() {
        stated = 2;
        hashMap.clear();
        url = "User/reg";
        hashMap.put("phone",getIntent().getExtras().getString("phone"));
        hashMap.put("password",getIntent().getExtras().getString("pwd"));
        hashMap.put("code",etCode.getText().toString());
        userPresenter.getUser();
    }
    //验证码验证
    public void upMsg() {
        stated = 1;
        hashMap.clear();
        url = "User/verifyCode";
        hashMap.put("phone",getIntent().getExtras().getString("phone"));
        hashMap.put("code",etCode.getText().toString());
        userPresenter.getUser();
    }
    //自动登陆
    public void login() {
        stated = 3;
        hashMap.clear();
        url = "User/login";
        hashMap.put("account", getIntent().getExtras().getString("phone"));
        hashMap.put("password", getIntent().getExtras().getString("pwd"));
        // Shows the loading overlay. failed and error hide it again, while success leaves it up
        // until the jump to SelectActivity.
        ly_load.setVisibility(View.VISIBLE);
        userPresenter.getUser();
    }
    //成功
    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        // Worked chain for registration (num 1): onSuccess calls getMsg(0) with stated 0. The next
        // tap calls upMsg with stated 1, which leads to register with stated 2, then login with
        // stated 3, then the final branch.
        if (stated==0) {//验证码 发送成功

        } else if (stated==1) {//验证码 验证成功
            // On the recovery path the verified phone goes to ResetActivity in the bundle. On the
            // registration path the account is submitted instead, using the pwd extra.
            if (getIntent().getExtras().getInt("num",0)==0) {
                bundle.putString("phone",getIntent().getExtras().getString("phone"));
                Help.getHelp().Jump(this,ResetActivity.class,bundle);
            } else {
                register();
            }
        } else if (stated==2) {//注册成功
            login();
        } else {//登陆 成功
            // Reached for stated 3 or any other value. It stores the user's ids and tokens, the IM
            // account and token, and the exam categories, then clears the tracked activities.
            SharedUtil.personal(this);
            SharedUtil.saveInt("first",0);
            SharedUtil.saveString("uid",user.getData().getUid());
            SharedUtil.saveString("token",user.getData().getToken());
            Preferences.saveUserAccount(user.getData().getIm_info().getAccid());
            Preferences.saveUserToken(user.getData().getIm_info().getTokenIm());
            SharedUtil.saveString("addressId",user.getData().getDistrictId());
            SharedUtil.setDataList(this,"childList",user.getData().getCategory2());
            SharedUtil.saveString("testIndexId",user.getData().getExam_cid1());//首要分类
            // An empty category2 list lets the first-level category supply testName and testId.
            // Otherwise the first category2 entry supplies them.
            if (user.getData().getCategory2().size()>0) {
                SharedUtil.saveString("testName",user.getData().getCategory2().get(0).getName());
                SharedUtil.saveString("testId",user.getData().getCategory2().get(0).getId());
            } else {
                SharedUtil.saveString("testName",user.getData().getCategory1().getName());
                SharedUtil.saveString("testId",user.getData().getCategory1().getId());
            }
            ToastUtils.showShortToast("注册成功,正在登陆跳转...");
            Help.getHelp().Jump(this, SelectActivity.class, bundle);
            ActivityManager.getInstance().finishAllActivity();
        }
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void failed(String str) {
        super.failed(str);
        ToastUtils.showShortToast(str);
        ly_load.setVisibility(View.GONE);
    }

    @Override
    public void error(String str) {
        super.error(str);
        // After a register request, an error still goes on to the automatic login with the same
        // phone and pwd extras.
        if (stated==2) {//注册成功
            login();
        }
        ly_load.setVisibility(View.GONE);
    }
    //登陆图片弹框
    @Override
    public void onSuccess() {
        // Called back by Help.upCode. The num extra decides whether a recovery message (1) or a
        // registration message (0) is sent.
        if (getIntent().getExtras().getInt("num",0)==0) {//忘记密码
            getMsg(1);
        } else {
            getMsg(0);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public boolean  Loading() {
        if (stated==3) {

        }
        return false;
    }
}
