/*
 * Binds FinishFragment's recycler, empty-message container and message text view by id; unbind
 * nulls the three fields, after which the fragment must not use them.
 */
package com.taltetix.newway.mine.mycourse.download;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltetix.newway.R;

public class FinishFragment$$ViewBinder<T extends FinishFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with a message naming the field if the layout lacks the id, and
    // castView casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.ly_message, "field 'lyMessage'");
    target.lyMessage = finder.castView(view, R.id.ly_message, "field 'lyMessage'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
  }

  @Override
  public void unbind(T target) {
    target.recycler = null;
    target.lyMessage = null;
    target.tvMessage = null;
  }
}
