/*
 * Feeds a fixed list of fragments to a ViewPager by position, with tab titles read from a parallel
 * array.
 */
package com.taltetix.newway.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> page;
    String[] title;

    public PagerAdapter(FragmentManager fm, List<Fragment> page) {
        super(fm);
        this.page = page;
    }

    public PagerAdapter(FragmentManager fm, List<Fragment> page, String[] title) {
        super(fm);
        this.page = page;
        this.title = title;
    }

    /**
     * Needs the three-argument constructor, and title must have an entry for every page position.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list, not from the titles.
        return page.size();
    }

    @Override
    public Fragment getItem(int position) {
        return page.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        //每次刷新都重建页面
        return POSITION_NONE;
    }

}
