/*
 * Wires AnswerActivity's views and click handlers to a layout. bind looks up each required id in
 * source, casts the view into the matching target field, and attaches a debouncing click listener
 * to three ids. All three listeners call target.onViewClicked with the clicked view, which then
 * switches on its id. unbind nulls the seven view fields again.
 */
package com.taltetix.newway.question.essay;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.first.custom.PagerSlidingTabStrip;
import com.taltetix.newway.R;

public class AnswerActivity$$ViewBinder<T extends AnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description string when the id is absent, so every id
    // bound here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.tabStrip, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.tabStrip, "field 'tabStrip'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.ct_time, "field 'ctTime'");
    target.ctTime = finder.castView(view, R.id.ct_time, "field 'ctTime'");
    view = finder.findRequiredView(source, R.id.tv_content_answer, "field 'tvContentAnswer'");
    target.tvContentAnswer = finder.castView(view, R.id.tv_content_answer, "field 'tvContentAnswer'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.ly_card, "field 'lyCard'");
    target.lyCard = finder.castView(view, R.id.ly_card, "field 'lyCard'");
    view = finder.findRequiredView(source, R.id.iv_answer, "field 'ivAnswer'");
    target.ivAnswer = finder.castView(view, R.id.iv_answer, "field 'ivAnswer'");
    // These three views are not stored in fields; they only receive a listener, and
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_answer, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_result, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_answer, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the seven fields are nulled here; the click listeners attached in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.tabStrip = null;
    target.pager = null;
    target.ctTime = null;
    target.tvContentAnswer = null;
    target.recycler = null;
    target.lyCard = null;
    target.ivAnswer = null;
  }
}
