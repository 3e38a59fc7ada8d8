/*
 * Course cache screen: a pager holds two fragment pages, with downloads still in progress first
 * and finished downloads second, and a tab strip is tied to that pager. initView builds the
 * fragment list, then the adapter, then the pager and strip.
 */
package com.taltetix.newway.mine.mycourse.download;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.taltetix.first.custom.PagerSlidingTabStrip;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.custom.PagerAdapter;
import com.taltetix.newway.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends AppActivity {

    @Bind(R.id.TabStrip)
    PagerSlidingTabStrip TabStrip;
    @Bind(R.id.pager)
    ViewPager pager;
    PagerAdapter pagerAdapter;
    DownloadFragment downloadFragment;
    FinishFragment finishFragment;
    List<Fragment> fragments;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_download;
    }

    @Override
    protected void initView() {
        init("课程缓存");
        // List order is page order: index 0 is DownloadFragment and index 1 is FinishFragment, so
        // setCurrentItem(0) opens on the in-progress tab.
        fragments = new ArrayList<>();

        downloadFragment = new DownloadFragment();
        fragments.add(downloadFragment);
        finishFragment = new FinishFragment();
        fragments.add(finishFragment);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(),fragments, Constants.down);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        TabStrip.setViewPager(pager);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        pager.setOffscreenPageLimit(2);
    }
}
