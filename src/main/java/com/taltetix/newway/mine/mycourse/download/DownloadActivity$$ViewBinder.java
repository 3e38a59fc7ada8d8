/*
 * Looks up the tab strip and pager views by id on bind and stores them in the DownloadActivity
 * fields; unbind sets both back to null.
 */
package com.taltetix.newway.mine.mycourse.download;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.taltetix.first.custom.PagerSlidingTabStrip;
import com.taltetix.newway.R;

public class DownloadActivity$$ViewBinder<T extends DownloadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is missing, and castView
    // casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.TabStrip, "field 'TabStrip'");
    target.TabStrip = finder.castView(view, R.id.TabStrip, "field 'TabStrip'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override
  public void unbind(T target) {
    target.TabStrip = null;
    target.pager = null;
  }
}
