package com.taltetix.newway;

import com.blankj.utilcode.utils.StringUtils;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.login.LoginActivity;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

/**
 * The main screen, with the course, question and mine tabs. With no token saved it opens the
 * login screen instead. examID2 is the exam that login or the exam choice passes.
 */
public class MainActivity extends AppActivity {
    String examID2;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        SharedUtil.personal(this);
        if (StringUtils.isSpace(SharedUtil.getString("token", null))) {
            Help.getHelp().Jump(this, LoginActivity.class, null);
            finish();
            return;
        }
        ActivityManager.getInstance().addActivity(this);
        SharedUtil.saveInt("first", 1);
        examID2 = getIntent().getExtras() != null ? getIntent().getExtras().getString("examID2") : SharedUtil.getString("testId", null);
    }
}
