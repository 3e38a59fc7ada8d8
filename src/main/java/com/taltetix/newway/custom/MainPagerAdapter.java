package com.taltetix.newway.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * The pages of a ViewPager, set on the pager as it is made. A page can be taken out; the others
 * keep their fragment (and its state), found by the fragment itself rather than its position.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // The adapter attaches itself, so callers need not call setAdapter.
        viewPager.setAdapter(this);
    }

    public void removeView(ViewPager viewPager, int position) {
        // This removes from the caller's own list. notifyDataSetChanged then asks getItemPosition
        // about every page.
        fragments.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id belongs to the fragment object, not the position. So after a removal the later
        // pages keep their own fragments instead of the one cached for their new position.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        // POSITION_NONE makes the pager drop the removed page. The others move to their new index.
        return position < 0 ? POSITION_NONE : position;
    }
}
