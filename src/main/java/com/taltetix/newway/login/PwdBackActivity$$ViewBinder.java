/*
 * Binds PwdBackActivity's tv_right and et_phone fields and makes a click on tv_right call the
 * no-argument onViewClicked. unbind clears both fields.
 */
package com.taltetix.newway.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class PwdBackActivity$$ViewBinder<T extends PwdBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on, because the target method takes no argument and
        // handles only this button.
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
  }

  @Override
  public void unbind(T target) {
    target.tvRight = null;
    target.etPhone = null;
  }
}
