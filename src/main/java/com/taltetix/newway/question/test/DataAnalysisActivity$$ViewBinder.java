/*
 * Connects DataAnalysisActivity's view fields to its layout. bind looks up each view by resource
 * id in the source, casts it to the field's declared type and stores it on the target. unbind sets
 * the same twelve fields back to null, so the activity stops holding views after teardown. Adding
 * or removing a bound field means changing both methods together.
 */
package com.taltetix.newway.question.test;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltetix.newway.R;

public class DataAnalysisActivity$$ViewBinder<T extends DataAnalysisActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from the source and puts the quoted description in
   * its error message. castView then converts the found View to the TextView, LinearLayout or
   * RelativeLayout type of the target field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup before its cast.
    View view;
    view = finder.findRequiredView(source, R.id.tv_mast, "field 'tvMast'");
    target.tvMast = finder.castView(view, R.id.tv_mast, "field 'tvMast'");
    view = finder.findRequiredView(source, R.id.tv_ranking, "field 'tvRanking'");
    target.tvRanking = finder.castView(view, R.id.tv_ranking, "field 'tvRanking'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_rate, "field 'tvRate'");
    target.tvRate = finder.castView(view, R.id.tv_rate, "field 'tvRate'");
    view = finder.findRequiredView(source, R.id.tv_mast_num, "field 'tvMastNum'");
    target.tvMastNum = finder.castView(view, R.id.tv_mast_num, "field 'tvMastNum'");
    view = finder.findRequiredView(source, R.id.tv_my_ranking, "field 'tvMyRanking'");
    target.tvMyRanking = finder.castView(view, R.id.tv_my_ranking, "field 'tvMyRanking'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = finder.castView(view, R.id.tv_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.tv_long, "field 'tvLong'");
    target.tvLong = finder.castView(view, R.id.tv_long, "field 'tvLong'");
    view = finder.findRequiredView(source, R.id.tv_practice, "field 'tvPractice'");
    target.tvPractice = finder.castView(view, R.id.tv_practice, "field 'tvPractice'");
    view = finder.findRequiredView(source, R.id.ly_blank, "field 'lyBlank'");
    target.lyBlank = finder.castView(view, R.id.ly_blank, "field 'lyBlank'");
    view = finder.findRequiredView(source, R.id.tv_sum, "field 'tvSum'");
    target.tvSum = finder.castView(view, R.id.tv_sum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.ly_sum, "field 'lySum'");
    target.lySum = finder.castView(view, R.id.ly_sum, "field 'lySum'");
  }

  /**
   * Clears every field assigned in bind, in the same order; a field left out here would keep its
   * view referenced.
   */
  @Override public void unbind(T target) {
    target.tvMast = null;
    target.tvRanking = null;
    target.tvNum = null;
    target.tvRate = null;
    target.tvMastNum = null;
    target.tvMyRanking = null;
    target.tvDay = null;
    target.tvLong = null;
    target.tvPractice = null;
    target.lyBlank = null;
    target.tvSum = null;
    target.lySum = null;
  }
}
