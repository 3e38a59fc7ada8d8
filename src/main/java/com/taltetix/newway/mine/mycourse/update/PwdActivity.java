/*
 * Screen for changing the password. A tap on save checks the three inputs, then starts the request
 * through userPresenter; getUrl and getHashMap give the path and the oldPwd, newPwd and affirmPwd
 * fields. On success it closes the tracked activities, clears the session from every local store
 * and the NIM login, and opens LoginActivity.
 */
package com.taltetix.newway.mine.mycourse.update;

import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.kf5.sdk.system.utils.SPUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.first.util.ToastUtil;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.live.config.preference.Preferences;
import com.taltetix.newway.login.LoginActivity;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.Preference;
import com.taltetix.newway.util.SharedUtil;

import java.util.HashMap;

/**
 * The first type argument is the single-object reply that success receives.
 */
public class PwdActivity extends AppActivity<DataSource<UserData>, Nullable> {


    @Bind(R.id.et_old_pwd)
    EditText etOldPwd;
    @Bind(R.id.et_new_pwd)
    EditText etNewPwd;
    @Bind(R.id.et_sure_pwd)
    EditText etSurePwd;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_pwd;
    }

    @Override
    protected void initView() {
        init(getString(R.string.update_pwd));
    }


    @OnClick(R.id.tv_keep)
    public void onViewClicked() {
        // The checks run in order and stop at the first failure, so only one toast shows. Empty
        // fields are checked first, then each length, then whether new equals confirmation.
        // Example: old '1234567' (7 characters) with the other fields filled shows
        // R.string.inputPwd.
        if (StringUtils.isEmpty(etOldPwd.getText().toString())) {//判断输入是否为空
            ToastUtil.showShort(this, "请输入原密码");
        } else if (StringUtils.isEmpty(etNewPwd.getText().toString())) {
            ToastUtil.showShort(this, "请输入新密码");
        } else if (StringUtils.isEmpty(etSurePwd.getText().toString())) {
            ToastUtil.showShort(this, "请输入确认密码");
        } else if (etOldPwd.getText().length() < 8 || etOldPwd.getText().length() > 20) {
            ToastUtil.showShort(this, getString(R.string.inputPwd));
        } else if (etNewPwd.getText().length() < 8 || etNewPwd.getText().length() > 20) {
            ToastUtil.showShort(this, getString(R.string.inputPwd));
        } else if (etSurePwd.getText().length() < 8 || etSurePwd.getText().length() > 20) {
            ToastUtil.showShort(this, getString(R.string.inputPwd));
        } else if (!etNewPwd.getText().toString().equals(etSurePwd.getText().toString())) {
            ToastUtil.showShort(this, getString(R.string.pwd_judge));
        } else {
            // Reached only when every check above passed.
            userPresenter.getUser();
        }
    }

    @Override
    public String getUrl() {
        return "My/changePassword";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        // Writes into the inherited hashMap, so each call overwrites the three keys with the
        // current field text.
        hashMap.put("oldPwd", etOldPwd.getText().toString());
        hashMap.put("newPwd", etNewPwd.getText().toString());
        hashMap.put("affirmPwd", etSurePwd.getText().toString());
        return hashMap;
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        // finish() only schedules the close, so the clean-up below still runs with this Activity
        // as its context.
        ActivityManager.getInstance().finishAllActivity();
        finish();
        //登出直播
        Preferences.saveUserToken("");
        NIMClient.getService(AuthService.class).logout();
        // The token, login flag and stored user values are reset across the several preference
        // stores (token to null, counters to 0), so none of them keeps the old session.
        SPUtils.clearSP();
        Preference.saveBoolLogin(this, false);
        SharedUtil.personal(this);
        SharedUtil.saveString("token", null);
        SharedUtil.saveInt("userInfo", 0);
        SharedUtil.saveInt("first", 0);
        // LoginActivity opens last, after every store was cleared, and the toast asks the user to
        // log in again.
        Help.getHelp().Jump(this, LoginActivity.class, null);
        ToastUtil.showShort(this, "修改成功,请重新登录!");
    }


}
