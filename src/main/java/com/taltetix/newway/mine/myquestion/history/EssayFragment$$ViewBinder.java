/*
 * ButterKnife view binder for EssayFragment. bind looks up recycler, ly_message and tv_message in
 * the source view, casts each to its field's type and stores it on the target. unbind sets the
 * same three fields back to null, so no view stays referenced afterwards.
 */
package com.taltetix.newway.mine.myquestion.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltetix.newway.R;

public class EssayFragment$$ViewBinder<T extends EssayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks the id, so all three
    // ids must exist in the inflated layout.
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
