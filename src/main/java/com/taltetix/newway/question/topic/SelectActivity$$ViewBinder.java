/*
 * Connects SelectActivity's layout to its fields: bind looks up the right-hand text view and the
 * list by id, stores them on the target, and routes taps on the text view to onViewClicked, while
 * unbind clears both fields again.
 */
package com.taltetix.newway.question.topic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class SelectActivity$$ViewBinder<T extends SelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // DebouncingOnClickListener lets rapid repeated taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override public void unbind(T target) {
    target.tvRight = null;
    target.recycler = null;
  }
}
