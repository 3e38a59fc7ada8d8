/*
 * Screen for changing the account phone number, which needs a code sent to the new number. The
 * send-code branch validates the new number and checks that the old number matches the stored
 * "phone" value. It then asks Help.upCode to run with this activity as its UpCode callback, and
 * onSuccess in turn sends the code request. The save branch sends old number, new number and code.
 * The inherited stated flag, set just before each request, tells success which request finished.
 */
package com.taltetix.newway.mine.mycourse.update;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.first.custom.StartTime;
import com.taltetix.first.util.ToastUtil;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.data.UpCode;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PhoneActivity extends AppActivity<DataSource<UserData>, Nullable> implements UpCode {
    @Bind(R.id.et_old_phone)
    EditText etOldPhone;
    @Bind(R.id.et_new_phone)
    EditText etNewPhone;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_code)
    TextView tvCode;
    MyEvent myEvent;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_phone;
    }
    StartTime startTime;
    @Override
    protected void initView() {
        init(getString(R.string.update_phone));
        myEvent=new MyEvent();
        // Built with 60000 ms and 1000 ms on the code button. It is started only when a code
        // request succeeds and is cancelled in onDestroy.
        startTime=new StartTime(60000L,1000L,tvCode,this,R.drawable.code_up_tv,R.drawable.login_tv);
    }

    @OnClick({R.id.tv_code, R.id.tv_keep})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code://发送验证码
                if (StringUtils.isEmpty(etNewPhone.getText())) {
                    ToastUtils.showShortToast("新手机号码不能为空");
                } else if (!RegexUtils.isMobileExact(etNewPhone.getText())) {
                    ToastUtil.showShort(this, "新手机号码格式错误");
                } else if (!SharedUtil.getString("phone", null).equals(etOldPhone.getText().toString())) {
                    ToastUtils.showShortToast("原手机号码输入错误!");
                } else {
                    // Nothing is sent here directly; the code request goes out only when the
                    // callback reaches onSuccess.
                    Help.getHelp().upCode(this, "YOUR_APP_ID", "YOUR_APP_KEY", this);
                }

                break;
            case R.id.tv_keep:
                // The checks stop at the first failure with a toast. The change is sent only when
                // both numbers are present and valid and the code is non-empty.
                if (StringUtils.isEmpty(etOldPhone.getText())) {
                    ToastUtils.showShortToast("原手机号码不能为空");
                } else if (StringUtils.isEmpty(etNewPhone.getText())) {
                    ToastUtils.showShortToast("新手机号码不能为空");
                } else if (!RegexUtils.isMobileExact(etOldPhone.getText())) {
                    ToastUtil.showShort(this, "原手机号码格式错误");
                } else if (!RegexUtils.isMobileExact(etNewPhone.getText())) {
                    ToastUtil.showShort(this, "新手机号码格式错误");
                } else if (StringUtils.isEmpty(etCode.getText())) {
                    ToastUtils.showShortToast("验证码不能为空");
                } else {
                    url = "My/changephone";
                    // This is set to 1 before the request, so success takes the change branch and
                    // not the countdown branch.
                    stated=1;
                    hashMap.clear();
                    hashMap.put("oldPhone", etOldPhone.getText().toString());
                    hashMap.put("newPhone", etNewPhone.getText().toString());
                    hashMap.put("code", etCode.getText().toString());
                    userPresenter.getUser();
                }

                break;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void sendMsg() {
        url = "User/sendMsg";
        // This is set to 0 so a successful reply starts the countdown instead of ending the
        // screen.
        stated=0;
        hashMap.clear();
        hashMap.put("phone", etNewPhone.getText().toString());
        hashMap.put("style", "1");
        userPresenter.getUser();
    }

    @Override
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }
    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        // stated 0: code sent, start countdown; otherwise the phone change succeeded
        if (stated==0){
            startTime.start();
        }else {
            SharedUtil.personal(this);
            // The stored number is replaced, so a later send-code check compares against the new
            // number.
            SharedUtil.saveString("phone",etNewPhone.getText().toString());
            myEvent.setPhone(etNewPhone.getText().toString());
            // The sticky MyEvent carries the new number to subscribers, even ones that register
            // later.
            EventBus.getDefault().postSticky(myEvent);
            finish();
            ToastUtils.showShortToast("修改成功");
        }

    }

    @Override
    public void onSuccess() {
        sendMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating the code button after the screen is gone.
        startTime.cancel();
    }

    /**
     * If the code step fails, no message is shown and no request is sent.
     */
    @Override
    public void onError() {

    }
}
