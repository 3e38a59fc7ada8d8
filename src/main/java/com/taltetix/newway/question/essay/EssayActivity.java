/*
 * Shows the essay materials for a paper in tabs. initView registers the activity with
 * ActivityManager, so AnswerActivity can close it later, and then asks the presenter for the list,
 * using the materials url and the paperID extra. arraySuccess turns each returned item into an
 * EssayFragment tab showing its content, and the answer button opens AnswerActivity with the same
 * paperID.
 */
package com.taltetix.newway.question.essay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltetix.first.custom.PagerSlidingTabStrip;
import com.taltetix.first.util.ActivityManager;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.bean.DataSource;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.custom.PagerAdapter;
import com.taltetix.newway.question.interlayer.EssayFragment;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EssayActivity extends AppActivity<Nullable,DataSource<List<UserData>>> {

    @Bind(R.id.tabStrip)
    PagerSlidingTabStrip tabStrip;
    @Bind(R.id.pager)
    ViewPager pager;
    EssayFragment essayFragment;
    ArrayList<String> essayList;
    public static String[] essayName = new String[]{};
    PagerAdapter pagerAdapter;
    List<Fragment> fragments;
    Bundle bundle;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_essay;

    }

    @Override
    protected void initView() {
        init("申论材料");
        ActivityManager.getInstance().addActivity(this);
        fragments = new ArrayList<>();
        essayList = new ArrayList<>();
        bundle = new Bundle();
        userPresenter.getUserList();
    }

    @Override
    public HashMap<String, String> getHashMap() {
        // paperID is read from the launching intent on every call, and put replaces any earlier
        // value under that key.
        hashMap.put("paperID",getIntent().getExtras().getString("paperID"));
        return hashMap;
    }

    @Override
    public String getUrl() {
        return "Essay/materialsQuestion";
    }

    @Override
    public void arraySuccess(DataSource<List<UserData>> user) {
        super.arraySuccess(user);
        // An empty list leaves the pager without an adapter; otherwise item i supplies fragment
        // i's content and tab i's title.
        if (user.getData() .size()!=0) {
            for (int i = 0; i < user.getData().size(); i++) {
                essayFragment = new EssayFragment();
                essayFragment.textContent(user.getData().get(i).getContent());
                essayList.add(user.getData().get(i).getTitle());
                fragments.add(essayFragment);
            }
            // toArray with a zero-length array allocates a new array sized to essayList.
            essayName = essayList.toArray(essayName);
            pager.setAdapter(pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments, essayName));
            pager.setCurrentItem(0);
            tabStrip.setViewPager(pager);
            pager.setOffscreenPageLimit(1);
        }
    }


    @OnClick(R.id.tv_answer)
    public void onViewClicked() {
        // The single bundle from initView is reused, so each click only overwrites the paperID
        // entry.
        bundle.putString("paperID",getIntent().getExtras().getString("paperID"));
        Help.getHelp().Jump(this,AnswerActivity.class,bundle);
    }
}
