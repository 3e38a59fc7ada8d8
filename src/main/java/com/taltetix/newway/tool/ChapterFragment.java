/*
 * Shows two pages, live and recorded, in a ViewPager with a tab strip above it. A creator sets the
 * buy value through getInstance or buy before the view is built; initView then creates both child
 * pages, passes that value to each, and hands them to an adapter whose titles come from
 * Constants.courseName. The value is copied into the children only once, so it has to be set
 * before initView runs.
 */
package com.taltetix.newway.tool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.taltetix.first.custom.PagerSlidingTabStrip;
import com.taltetix.newway.R;
import com.taltetix.newway.base.BaseFragment;
import com.taltetix.newway.course.pager.LiveBroadcastFragment;
import com.taltetix.newway.course.pager.RecordFragment;
import com.taltetix.newway.custom.PagerAdapter;
import com.taltetix.newway.util.Constants;
import com.taltetix.newway.util.Help;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播与录播两个分页
 */
public class ChapterFragment extends BaseFragment {
    /**
     * Stays 0 unless buy or getInstance sets it before initView.
     */
    int buy=0;
    @Bind(R.id.TabStrip)
    PagerSlidingTabStrip TabStrip;
    @Bind(R.id.tv_screen)
    TextView tvScreen;
    @Bind(R.id.pager)
    ViewPager pager;
    List<Fragment> fragments;
    LiveBroadcastFragment liveBroadcastFragment;
    RecordFragment recordFragment;


    String catetoryId;
    String courseNames;

    PagerAdapter pagerAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chapter;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        tvScreen.setCompoundDrawables(Help.getHelp().getDrawable(getActivity(), R.drawable.screen), null, null, null);
            // A new list and new children on each view build, so a rebuilt view never reuses
            // earlier page instances.
            fragments = new ArrayList<>();
            liveBroadcastFragment = new LiveBroadcastFragment();
            liveBroadcastFragment.buy(buy);
            fragments.add(liveBroadcastFragment);

            recordFragment = new RecordFragment();
            recordFragment.buy(buy);
            fragments.add(recordFragment);

            // The two titles of courseName line up by index with the two fragments added above:
            // index 0 is the live page and index 1 the recorded page.
            pagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments, Constants.courseName);
            pager.setAdapter(pagerAdapter);
            // Opens on index 0, the live page.
            pager.setCurrentItem(0);
            // The strip is linked only after the pager has its adapter.
            TabStrip.setViewPager(pager);

    }


    /**
     * Only stores the value, so a call made after initView does not reach the child pages that
     * already exist.
     */
    public void buy(int buys){
        this.buy = buys;
    }

    /**
     * For example, getInstance(1) stores 1, and initView later calls buy(1) on both the live and
     * the recorded page.
     */
    public static ChapterFragment getInstance(int buy){
        ChapterFragment  allFragment =  new ChapterFragment();
        allFragment.buy(buy);
        return allFragment;
    }
}
