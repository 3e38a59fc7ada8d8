/*
 * Registration screen where the user enters a phone number and a password. Tapping the right-hand
 * title text validates both fields and opens a dialog that asks the user to confirm the formatted
 * number. Confirming runs Help.upCode, and only its onSuccess starts userPresenter.getUser().
 * getUrl and getHashMap override AppActivity hooks with the endpoint path and the phone and style
 * parameters. success puts the phone, password and num into the reused bundle and jumps to
 * CodeActivity.
 */
package com.taltetix.newway.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

public class RegisterActivity extends AppActivity<DataSource<UserData>, Nullable> {


    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    /**
     * The dialog is built on the first confirmation and reused on later ones, so its listeners and
     * phone text are reset on every tap.
     */
    AlertDialog alertDialog;
    TextView tvPhone;
    Bundle bundle;
    /**
     * True means the password is currently masked: the next tap on iv_look reveals it, then the
     * flag flips.
     */
    boolean look = true;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        init(getString(R.string.register).trim());
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.last));
        // One bundle is created per screen and reused by every success, which overwrites the same
        // three keys.
        bundle = new Bundle();
    }


    /**
     * Plain String.substring with the same bounds rules. For 13812345678, the calls with (0,3),
     * (3,7) and (7,11) give 138, 1234 and 5678. A string shorter than 11 characters would throw
     * StringIndexOutOfBoundsException.
     */
    public String Substring(String s, int x1, int x2) {
        return s.substring(x1, x2);

    }

    @Override
    public String getUrl() {
        return "User/sendMsg";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        // hashMap is the inherited map and is not cleared, so any other keys already in it are
        // sent too; put overwrites phone and style on each call.
        hashMap.put("phone", etPhone.getText().toString());
        hashMap.put("style", "0");
        return hashMap;
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        // Registers this screen with ActivityManager so it can later be closed along with the
        // other tracked activities.
        ActivityManager.getInstance().addActivity(this);

        bundle.putString("phone", etPhone.getText().toString());
        bundle.putString("pwd", etPwd.getText().toString());
        bundle.putInt("num", 1);
        Help.getHelp().Jump(RegisterActivity.this, CodeActivity.class, bundle);

    }


    @OnClick({R.id.iv_look, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_look:
                if (look) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                look = !look;
                break;
            case R.id.tv_right:
                // The checks run in order and only the first failure is shown. A password length
                // from 8 to 20 inclusive passes, so 7 characters triggers the inputPwd message
                // while 8 does not.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, getString(R.string.login_phone));
                } else if (!RegexUtils.isMobileExact(etPhone.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, getString(R.string.upPhone));

                } else if (StringUtils.isEmpty(etPwd.getText().toString())) {
                    ToastUtil.showShort(RegisterActivity.this, getString(R.string.login_pwd));

                } else if (etPwd.getText().length() < 8 || etPwd.getText().length() > 20) {
                    ToastUtil.showShort(RegisterActivity.this, getString(R.string.inputPwd));
                } else {
                    // When the dialog already exists it is shown again rather than rebuilt, and
                    // the lookups below find the same views.
                    if (alertDialog == null) {
                        alertDialog = Help.getHelp().showDialog(R.layout.dialog_login, RegisterActivity.this, R.style.DialogStyle);
                    } else {
                        alertDialog.show();
                    }
                    // shows the number as xxx-xxxx-xxxx for confirmation
                    tvPhone = (TextView) alertDialog.findViewById(R.id.tv_phone);
                    tvPhone.setText(Substring(etPhone.getText().toString(), 0, 3) + "-"
                            + Substring(etPhone.getText().toString(), 3, 7) + "-"
                            + Substring(etPhone.getText().toString(), 7, 11));
                    // setOnClickListener replaces the previous listener, so repeated confirmations
                    // do not stack handlers.
                    alertDialog.findViewById(R.id.tv_modify).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            // The dialog is dismissed before upCode runs. onError is empty, so a
                            // failed upCode leaves the screen as it is with no message and no
                            // request.
                            Help.getHelp().upCode(RegisterActivity.this, "fioPfUvz", "vGSbW8eJ", new UpCode() {
                                @Override
                                public void onSuccess() {
                                    userPresenter.getUser();
                                }

                                @Override
                                public void onError() {

                                }
                            });

                        }
                    });
                }
                break;

        }
    }

}
