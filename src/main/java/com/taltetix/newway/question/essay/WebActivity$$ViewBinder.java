/*
 * Binds WebActivity's web view field from the layout when the screen is built and clears it in
 * unbind, so the activity holds no view reference after unbinding.
 */
package com.taltetix.newway.question.essay;

import android.view.View;

import butterknife.ButterKnife;

import com.taltetix.newway.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
