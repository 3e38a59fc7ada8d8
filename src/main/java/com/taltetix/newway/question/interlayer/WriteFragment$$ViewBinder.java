/*
 * Connects WriteFragment's view fields to the views in its inflated layout, and forwards clicks on
 * two of them. bind looks up each id under source, casts the view to the field's type and stores
 * it on target. tv_judge and tv_add also get a click listener that calls target.onViewClicked.
 * unbind sets every field bound here back to null, so it pairs with one bind call.
 */
package com.taltetix.newway.question.interlayer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class WriteFragment$$ViewBinder<T extends com.taltetix.newway.question.interlayer.WriteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent under source, and the quoted text names the
    // field in that error. castView fails the same way when the view does not match the field's
    // type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'");
    target.tvIndex = finder.castView(view, R.id.tv_index, "field 'tvIndex'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_doubt, "field 'ivDoubt'");
    target.ivDoubt = finder.castView(view, R.id.iv_doubt, "field 'ivDoubt'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tv_note, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.ly_analyze, "field 'lyAnalyze'");
    target.lyAnalyze = finder.castView(view, R.id.ly_analyze, "field 'lyAnalyze'");
    view = finder.findRequiredView(source, R.id.tv_answer_time, "field 'tvAnswerTime'");
    target.tvAnswerTime = finder.castView(view, R.id.tv_answer_time, "field 'tvAnswerTime'");
    view = finder.findRequiredView(source, R.id.tv_accuracy, "field 'tvAccuracy'");
    target.tvAccuracy = finder.castView(view, R.id.tv_accuracy, "field 'tvAccuracy'");
    view = finder.findRequiredView(source, R.id.tv_fallibility, "field 'tvFallibility'");
    target.tvFallibility = finder.castView(view, R.id.tv_fallibility, "field 'tvFallibility'");
    view = finder.findRequiredView(source, R.id.tv_analysis, "field 'tvAnalysis'");
    target.tvAnalysis = finder.castView(view, R.id.tv_analysis, "field 'tvAnalysis'");
    // This view serves both a field and a click method, so its description names both.
    view = finder.findRequiredView(source, R.id.tv_judge, "field 'tvJudge' and method 'onViewClicked'");
    target.tvJudge = finder.castView(view, R.id.tv_judge, "field 'tvJudge'");
    // DebouncingOnClickListener filters rapid repeated clicks before doClick passes the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_source, "field 'tvSource'");
    target.tvSource = finder.castView(view, R.id.tv_source, "field 'tvSource'");
    // tv_add is wired the same way as tv_judge, so both share one handler that tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_lun, "field 'lyLun'");
    target.lyLun = finder.castView(view, R.id.ly_lun, "field 'lyLun'");
    view = finder.findRequiredView(source, R.id.tv_content_lun, "field 'tvContentLun'");
    target.tvContentLun = finder.castView(view, R.id.tv_content_lun, "field 'tvContentLun'");
  }

  @Override
  public void unbind(T target) {
    // Nulling drops the fragment's references to the views. The listeners set in bind stay on the
    // views themselves.
    target.tvTitle = null;
    target.tvIndex = null;
    target.tvContent = null;
    target.ivDoubt = null;
    target.recycler = null;
    target.tvNote = null;
    target.lyAnalyze = null;
    target.tvAnswerTime = null;
    target.tvAccuracy = null;
    target.tvFallibility = null;
    target.tvAnalysis = null;
    target.tvJudge = null;
    target.tvSource = null;
    target.tvAdd = null;
    target.lyLun = null;
    target.tvContentLun = null;
  }
}
