/*
 * Looks up tv_content in the given source, casts it and stores it in the essay fragment's
 * tvContent field; unbind sets that field back to null.
 */
package com.taltetix.newway.question.interlayer;

import android.view.View;

import butterknife.ButterKnife;

public class EssayFragment$$ViewBinder<T extends EssayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.taltetix.newway.R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, com.taltetix.newway.R.id.tv_content, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.tvContent = null;
  }
}
