/*
 * Connects the fragment's three layout views (the tab strip, the screen label and the pager) to
 * its fields when its layout is bound, and clears those fields again on unbind.
 */
package com.taltetix.newway.tool;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltetix.first.custom.PagerSlidingTabStrip;
import com.taltetix.newway.R;

public class ChapterFragment$$ViewBinder<T extends ChapterFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A required lookup, so a layout without this id makes binding fail instead of leaving the
        // field null; the same holds for the two lookups below.
        view = finder.findRequiredView(source, R.id.TabStrip, "field 'TabStrip'");
        target.TabStrip = finder.castView(view, R.id.TabStrip, "field 'TabStrip'");
        view = finder.findRequiredView(source, R.id.tv_screen, "field 'tvScreen'");
        target.tvScreen = finder.castView(view, R.id.tv_screen, "field 'tvScreen'");
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the views be released once the fragment's layout is gone.
        target.TabStrip = null;
        target.tvScreen = null;
        target.pager = null;
    }
}
