/*
 * Binds NickNameActivity's save button and name field, and sends the button's clicks to
 * onViewClicked. Both lookups are required, so a missing id fails at bind time, and the debouncing
 * listener ignores a second click that arrives right after the first. unbind clears both fields
 * but leaves the click listener on the view.
 */
package com.taltetix.newway.mine.mycourse.update;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class NickNameActivity$$ViewBinder<T extends NickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
  }

  @Override
  public void unbind(T target) {
    target.tvRight = null;
    target.etName = null;
  }
}
