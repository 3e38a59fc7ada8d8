/*
 * Binds LoginActivity's views: four ids are stored in fields, and tv_login, tv_forget and ly_again
 * get click listeners. All three listeners call onViewClicked, which tells them apart by view id.
 */
package com.taltetix.newway.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.ly_load, "field 'ly_load'");
    target.ly_load = finder.castView(view, R.id.ly_load, "field 'ly_load'");
    view = finder.findRequiredView(source, R.id.ry_error, "field 'ry_error'");
    target.ry_error = finder.castView(view, R.id.ry_error, "field 'ry_error'");
    // tv_login, tv_forget and ly_again are looked up only to attach listeners, so no field holds
    // them and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    // Debouncing drops a click that arrives before the previous one is handled, so a quick double
    // tap on the login button issues one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_again, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay on the views.
    target.etPhone = null;
    target.etPwd = null;
    target.ly_load = null;
    target.ry_error = null;
  }
}
