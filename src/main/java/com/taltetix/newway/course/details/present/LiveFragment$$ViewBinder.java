/*
 * Binds and clears LiveFragment's single view field: bind looks up the required tv_content view in
 * source and casts it into tvContent, and unbind sets it back to null.
 */
package com.taltetix.newway.course.details.present;

import android.view.View;

import butterknife.ButterKnife;

import com.taltetix.newway.R;

public class LiveFragment$$ViewBinder<T extends LiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override
  public void unbind(T target) {
    target.tvContent = null;
  }
}
