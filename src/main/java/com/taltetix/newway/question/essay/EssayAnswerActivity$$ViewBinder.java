/*
 * Wires EssayAnswerActivity's views to its fields: bind looks up the save action and the text box
 * in the inflated layout and routes taps on the action to onViewClicked, and unbind drops both
 * references.
 */
package com.taltetix.newway.question.essay;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class EssayAnswerActivity$$ViewBinder<T extends EssayAnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // The debouncing listener ignores a second tap in the same frame, so a quick double tap on
    // save calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
  }

  @Override
  public void unbind(T target) {
    target.tvRight = null;
    target.etContent = null;
  }
}
