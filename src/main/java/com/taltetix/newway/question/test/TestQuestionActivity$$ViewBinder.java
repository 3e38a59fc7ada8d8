/*
 * Connects TestQuestionActivity's annotated fields and click handler to the views of its inflated
 * layout. bind looks up each view by resource id, casts it to the field's type and stores it on
 * the target. It then hooks the year and address rows to onViewClicked, and unbind clears the same
 * eight fields. bind must run after the layout exists, because every lookup is required.
 */
package com.taltetix.newway.question.test;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taltetix.newway.R;

public class TestQuestionActivity$$ViewBinder<T extends TestQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each findRequiredView is paired with the castView
    // on the same id below it.
    View view;
    // The quoted description only feeds ButterKnife's error message, which is raised when a
    // required view is missing from the layout or has another type.
    view = finder.findRequiredView(source, R.id.tv_year, "field 'tvYear'");
    target.tvYear = finder.castView(view, R.id.tv_year, "field 'tvYear'");
    view = finder.findRequiredView(source, R.id.iv_index_year, "field 'ivIndexYear'");
    target.ivIndexYear = finder.castView(view, R.id.iv_index_year, "field 'ivIndexYear'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.iv_index_address, "field 'ivIndexAddress'");
    target.ivIndexAddress = finder.castView(view, R.id.iv_index_address, "field 'ivIndexAddress'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.ly_message, "field 'lyMessage'");
    target.lyMessage = finder.castView(view, R.id.ly_message, "field 'lyMessage'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.ry_year, "method 'onViewClicked'");
    // Both rows share onViewClicked, which tells them apart by view id; the debouncing listener
    // drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ry_address, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the eight fields are cleared; the click listeners attached in bind stay on their views.
    target.tvYear = null;
    target.ivIndexYear = null;
    target.tvAddress = null;
    target.ivIndexAddress = null;
    target.recycler = null;
    target.refresh = null;
    target.lyMessage = null;
    target.tvMessage = null;
  }
}
