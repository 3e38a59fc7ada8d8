/*
 * Binds EssayActivity's tab strip and pager fields from the layout and hooks tv_answer to the
 * no-argument onViewClicked through a debouncing listener; unbind nulls both fields.
 */
package com.taltetix.newway.question.essay;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.first.custom.PagerSlidingTabStrip;
import com.taltetix.newway.R;

public class EssayActivity$$ViewBinder<T extends EssayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabStrip, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.tabStrip, "field 'tabStrip'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    // tv_answer must exist in the layout, or findRequiredView fails; the view only gets the
    // listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.tv_answer, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tabStrip = null;
    target.pager = null;
  }
}
