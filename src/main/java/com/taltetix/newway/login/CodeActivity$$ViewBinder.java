/*
 * Wires CodeActivity's layout to its fields. bind looks up each view by id and casts it into the
 * matching field, and for tv_code and tv_right it routes clicks to onViewClicked. unbind clears
 * the same five fields.
 */
package com.taltetix.newway.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class CodeActivity$$ViewBinder<T extends CodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the bound layout,
    // so every id listed here must exist there.
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    // ButterKnife's DebouncingOnClickListener ignores a second click posted before the first is
    // handled, which keeps a double tap from asking for two codes at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_load, "field 'ly_load'");
    target.ly_load = finder.castView(view, R.id.ly_load, "field 'ly_load'");
  }

  @Override
  public void unbind(T target) {
    target.tvPhone = null;
    target.etCode = null;
    target.tvCode = null;
    target.tvRight = null;
    target.ly_load = null;
  }
}
