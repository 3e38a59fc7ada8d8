/*
 * Keeps the three tab fragments in a list whose order must match the radio buttons' order in
 * rg_tab. initView fills the list after the token check. Checking rb_course fires
 * onCheckedChanged, which turns the checked button into an index. show then hides the old fragment
 * and shows, or first adds, the new one. current holds the shown index and is -1 before the first.
 */
package com.taltetix.newway;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.blankj.utilcode.utils.StringUtils;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.course.CourseFragment;
import com.taltetix.newway.login.LoginActivity;
import com.taltetix.newway.mine.MineFragment;
import com.taltetix.newway.question.QuestionFragment;
import com.taltetix.newway.util.Help;
import com.taltetix.newway.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen, with the course, question and mine tabs. With no token saved it opens the
 * login screen instead. examID2 is the exam that login or the exam choice passes.
 */
public class MainActivity extends AppActivity implements RadioGroup.OnCheckedChangeListener {
    String examID2;
    List<Fragment> fragments = new ArrayList<>();
    int current = -1;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        SharedUtil.personal(this);
        // No token, or a blank one, sends the user to login and returns before any tab is built.
        if (StringUtils.isSpace(SharedUtil.getString("token", null))) {
            Help.getHelp().Jump(this, LoginActivity.class, null);
            finish();
            return;
        }
        ActivityManager.getInstance().addActivity(this);
        // failLogin in AppActivity sets this flag back to 0.
        SharedUtil.saveInt("first", 1);
        // With extras, the id comes from them, and is null if the key is absent. Without extras,
        // the saved testId is used.
        examID2 = getIntent().getExtras() != null ? getIntent().getExtras().getString("examID2") : SharedUtil.getString("testId", null);
        fragments.add(new CourseFragment());
        QuestionFragment questionFragment = new QuestionFragment();
        questionFragment.setExamId(examID2);
        fragments.add(questionFragment);
        fragments.add(new MineFragment());
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_tab);
        tabs.setOnCheckedChangeListener(this);
        // Checking the button fires onCheckedChanged, which shows the course tab.
        tabs.check(R.id.rb_course);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The buttons must be direct children of the group, in the same order as the fragments.
        show(group.indexOfChild(group.findViewById(checkedId)));
    }

    /** Shows the tab's fragment, adding it the first time. */
    private void show(int index) {
        // Picking the tab already shown changes nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments.get(current));
        }
        if (fragments.get(index).isAdded()) {
            transaction.show(fragments.get(index));
        } else {
            transaction.add(R.id.fl_main, fragments.get(index));
        }
        // Allowing state loss lets the switch commit even after the activity's state has been
        // saved.
        transaction.commitAllowingStateLoss();
        current = index;
    }
}
