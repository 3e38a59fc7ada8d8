/*
 * Connects the answer-sheet fragment to its layout. bind stores the title text view and the list
 * in the target, and gives the tv_result view a click handler that calls onViewClicked. The
 * handler is ButterKnife's debouncing listener, which drops a click that follows right after one
 * it has just handled. unbind clears only the two stored fields, since the result view is never
 * stored and only gets its listener.
 */
package com.taltetix.newway.question.interlayer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AnswerFragment$$ViewBinder<T extends AnswerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.taltetix.newway.R.id.tv_content_answer, "field 'tvContentAnswer'");
    target.tvContentAnswer = finder.castView(view, com.taltetix.newway.R.id.tv_content_answer, "field 'tvContentAnswer'");
    view = finder.findRequiredView(source, com.taltetix.newway.R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, com.taltetix.newway.R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, com.taltetix.newway.R.id.tv_result, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvContentAnswer = null;
    target.recycler = null;
  }
}
