/*
 * Wires the essay-analysis screen's views into the activity. bind looks up the two lists and the
 * radio group by id in the given source, casts each one to its field's type and stores it in the
 * target. findRequiredView fails when an id is absent from the layout. unbind clears the same
 * three fields so the target no longer holds the views.
 */
package com.taltetix.newway.question.essay;

import android.view.View;

import butterknife.ButterKnife;

public class EssayAnalyzeActivity$$ViewBinder<T extends EssayAnalyzeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.taltetix.newway.R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, com.taltetix.newway.R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, com.taltetix.newway.R.id.answer_recycler, "field 'answerRecycler'");
    target.answerRecycler = finder.castView(view, com.taltetix.newway.R.id.answer_recycler, "field 'answerRecycler'");
    view = finder.findRequiredView(source, com.taltetix.newway.R.id.radio_analyse, "field 'radioAnalyse'");
    target.radioAnalyse = finder.castView(view, com.taltetix.newway.R.id.radio_analyse, "field 'radioAnalyse'");
  }

  @Override public void unbind(T target) {
    target.recycler = null;
    target.answerRecycler = null;
    target.radioAnalyse = null;
  }
}
