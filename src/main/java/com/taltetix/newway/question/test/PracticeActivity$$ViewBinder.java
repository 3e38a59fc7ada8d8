/*
 * Connects the practice screen's layout to its activity. bind looks up each view by id in source
 * and casts it into the matching field of target. For clickable ids it also attaches a listener
 * that forwards to the target's single onViewClicked handler, which then switches on the view id.
 * unbind only clears the fields again. bind must run after the content view exists, because every
 * lookup is required.
 */
package com.taltetix.newway.question.test;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

/**
 * T is bounded by PracticeActivity so the package-private view fields of the activity can be
 * assigned directly.
 */
public class PracticeActivity$$ViewBinder<T extends PracticeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, which throws if the id is absent from source. The text
   * argument names the field or method, so that failure says which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_draft, "field 'ivDraft' and method 'onViewClicked'");
    target.ivDraft = finder.castView(view, R.id.iv_draft, "field 'ivDraft'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_answer, "field 'ivAnswer' and method 'onViewClicked'");
    target.ivAnswer = finder.castView(view, R.id.iv_answer, "field 'ivAnswer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ct_time, "field 'ctTime' and method 'onViewClicked'");
    target.ctTime = finder.castView(view, R.id.ct_time, "field 'ctTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivMore, and the layouts, pager, recycler and answer-side views further down, only receive
    // fields. No click handler is attached to them.
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.iv_sheet, "field 'ivSheet' and method 'onViewClicked'");
    target.ivSheet = finder.castView(view, R.id.iv_sheet, "field 'ivSheet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ry_write, "field 'ryWrite'");
    target.ryWrite = finder.castView(view, R.id.ry_write, "field 'ryWrite'");
    view = finder.findRequiredView(source, R.id.ry_paper, "field 'ryPaper'");
    target.ryPaper = finder.castView(view, R.id.ry_paper, "field 'ryPaper'");
    view = finder.findRequiredView(source, R.id.ly_sheet, "field 'lySheet'");
    target.lySheet = finder.castView(view, R.id.ly_sheet, "field 'lySheet'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
    target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_answer_card, "field 'lyAnswerCard'");
    target.lyAnswerCard = finder.castView(view, R.id.ly_answer_card, "field 'lyAnswerCard'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerAnswer'");
    target.recyclerAnswer = finder.castView(view, R.id.recycler, "field 'recyclerAnswer'");
    view = finder.findRequiredView(source, R.id.ly_pause, "field 'lyPause' and method 'onViewClicked'");
    target.lyPause = finder.castView(view, R.id.ly_pause, "field 'lyPause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult' and method 'onViewClicked'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ct_time_answer, "field 'ctTimeAnswer'");
    target.ctTimeAnswer = finder.castView(view, R.id.ct_time_answer, "field 'ctTimeAnswer'");
    view = finder.findRequiredView(source, R.id.tv_content_answer, "field 'tvContentAnswer'");
    target.tvContentAnswer = finder.castView(view, R.id.tv_content_answer, "field 'tvContentAnswer'");
    // ly_more and ly_close are looked up only to attach a listener. The activity holds no field
    // for them, so unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.ly_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every field set in bind so the activity stops referencing the views. The click listeners
   * stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivDraft = null;
    target.ivAnswer = null;
    target.ctTime = null;
    target.ivMore = null;
    target.ivSheet = null;
    target.ryWrite = null;
    target.ryPaper = null;
    target.lySheet = null;
    target.viewPager = null;
    target.ivCollect = null;
    target.lyAnswerCard = null;
    target.recyclerAnswer = null;
    target.lyPause = null;
    target.tvResult = null;
    target.ctTimeAnswer = null;
    target.tvContentAnswer = null;
  }
}
