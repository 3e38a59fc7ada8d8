/*
 * Shows the saved name and, on save, sends it to My/nickname through the inherited userPresenter.
 * The screen itself answers the presenter's getUrl and getHashMap calls. On success it stores the
 * trimmed name, posts it in a MyEvent on EventBus so other screens can update, and closes. A blank
 * entry is refused with a toast and never sent.
 */
package com.taltetix.newway.mine.mycourse.update;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.MyEvent;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/** 修改昵称: saves the new nickname and shows it on the profile. */
public class NickNameActivity extends AppActivity<DataSource<UserData>, Nullable> {
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.et_name)
    EditText etName;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void initView() {
        init(getString(R.string.update_nickName));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.note_keep));
        // Called before the read below, which fills the field with the stored name, or empty text
        // when none is stored.
        SharedUtil.personal(this);
        etName.setText(SharedUtil.getString("name", ""));
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        // isSpace counts empty or whitespace-only text as blank, so "   " is refused.
        if (StringUtils.isSpace(etName.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.nickname_empty));
        } else {
            userPresenter.getUser();
        }
    }

    @Override
    public String getUrl() {
        return "My/nickname";
    }

    @Override
    public HashMap<String, String> getHashMap() {
        // The value is trimmed before it is sent; the inherited hashMap is reused, so each save
        // overwrites the same key.
        hashMap.put("nickname", etName.getText().toString().trim());
        return hashMap;
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        // The name is read from the field again, not from the reply, so what is stored is what was
        // sent, e.g. "Tom " is stored as "Tom".
        SharedUtil.saveString("name", etName.getText().toString().trim());
        MyEvent myEvent = new MyEvent();
        myEvent.setHeadName(etName.getText().toString().trim());
        EventBus.getDefault().post(myEvent);
        ToastUtils.showShortToast("修改成功");
        finish();
    }
}
