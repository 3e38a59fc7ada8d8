/*
 * Feedback form. A submit tap needs a non-empty theme and opinion, then starts the request through
 * userPresenter; getUrl and getHashMap give the path and the title and content fields. On success
 * the screen closes and a thank-you toast shows.
 */
package com.taltetix.newway.mine.myother;

import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.first.util.ToastUtil;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;

import java.util.HashMap;

public class FeedBackActivity extends AppActivity<DataSource<UserData>, Nullable> {

    @Bind(R.id.et_theme)
    EditText etTheme;
    @Bind(R.id.et_opinion)
    EditText etOpinion;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        init(getString(R.string.about_feedback));
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // isEmpty only tests for zero characters, so text made of spaces passes. The theme is
        // checked before the opinion, and only the first missing one is reported.
        if (StringUtils.isEmpty(etTheme.getText())) {
            ToastUtil.showShort(this, getString(R.string.p_theme));
        } else if (StringUtils.isEmpty(etOpinion.getText())) {
            ToastUtil.showShort(this, getString(R.string.p_back));
        } else {
            userPresenter.getUser();
        }
    }

    @Override
    public HashMap<String, String> getHashMap() {
        // The inherited hashMap is reused, so each call overwrites title and content with the
        // current text.
        hashMap.put("title", etTheme.getText().toString());
        hashMap.put("content", etOpinion.getText().toString());
        return hashMap;
    }

    @Override
    public String getUrl() {
        return "My/feedback";
    }

    @Override
    public void success(DataSource<UserData> user) {
        super.success(user);
        // finish() only schedules the close, so the toast below still runs.
        finish();
        ToastUtils.showShortToast("谢谢你的反馈，我们会努力改进");
    }
}
