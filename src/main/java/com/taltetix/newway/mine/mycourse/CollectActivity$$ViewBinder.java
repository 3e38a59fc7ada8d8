/*
 * Connects CollectActivity's four view fields to views in its layout and later clears them; bind
 * must run before the activity touches these fields, and unbind undoes exactly what bind set.
 */
package com.taltetix.newway.mine.mycourse;

import android.view.View;

import butterknife.ButterKnife;

import com.taltetix.newway.R;

public class CollectActivity$$ViewBinder<T extends com.taltetix.newway.mine.mycourse.CollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails here, and the quoted
    // text names the field in that failure.
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.ly_message, "field 'lyMessage'");
    target.lyMessage = finder.castView(view, R.id.ly_message, "field 'lyMessage'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views once they are no longer
    // used.
    target.recycler = null;
    target.refresh = null;
    target.lyMessage = null;
    target.tvMessage = null;
  }
}
