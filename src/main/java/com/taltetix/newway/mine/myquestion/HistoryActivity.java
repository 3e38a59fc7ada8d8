/*
 * Puts three fixed fragments behind a pager and ties the tab strip to it. Titles come from
 * history_tabs by position, so that array needs at least as many entries as there are fragments.
 */
package com.taltetix.newway.mine.myquestion;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.taltetix.first.custom.PagerSlidingTabStrip;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.mine.myquestion.history.EssayFragment;
import com.taltetix.newway.mine.myquestion.history.PaperFragment;
import com.taltetix.newway.mine.myquestion.history.PracticeFragment;
import com.taltetix.newway.util.Constants;

/** 做题记录: the user's past practices, papers and essays, one tab each. */
public class HistoryActivity extends AppActivity {
    @Bind(R.id.TabStrip)
    PagerSlidingTabStrip tabStrip;
    @Bind(R.id.pager)
    ViewPager pager;
    /**
     * These are created with the activity; FragmentPagerAdapter only calls getItem when the
     * fragment manager has no fragment yet for that position.
     */
    final Fragment[] fragments = {new PracticeFragment(), new PaperFragment(), new EssayFragment()};

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initView() {
        init(getString(Constants.questionName[2]));
        final String[] titles = getResources().getStringArray(R.array.history_tabs);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // With three pages, a limit of 2 keeps all of them alive once created, so switching tabs
        // does not rebuild them.
        pager.setOffscreenPageLimit(2);
        // Comes after setAdapter, because the strip reads the page count and titles from the
        // pager's adapter.
        tabStrip.setViewPager(pager);
    }
}
