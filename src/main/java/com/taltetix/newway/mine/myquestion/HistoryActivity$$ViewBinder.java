/*
 * Fills HistoryActivity's tab strip and pager from their required ids, casting each view to its
 * field's type, and clears both fields in unbind.
 */
package com.taltetix.newway.mine.myquestion;

import android.view.View;

import butterknife.ButterKnife;

import com.taltetix.newway.R;

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.TabStrip, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.TabStrip, "field 'tabStrip'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override
  public void unbind(T target) {
    target.tabStrip = null;
    target.pager = null;
  }
}
