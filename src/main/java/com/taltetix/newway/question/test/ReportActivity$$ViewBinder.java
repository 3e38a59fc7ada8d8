/*
 * Connects ReportActivity's view fields and click handling to its layout. bind finds each view by
 * resource id, casts it for its field and assigns it. It also attaches a debouncing listener to
 * the share icon and to both parsing buttons. All three listeners call the same onViewClicked,
 * which tells the buttons apart by view id.
 */
package com.taltetix.newway.question.test;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;
import com.taltetix.newway.custom.MyRecyclerView;

public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ivRight is both stored and made clickable; findRequiredView throws with the quoted
    // description if the id is missing.
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_sum, "field 'tvSum'");
    target.tvSum = finder.castView(view, R.id.tv_sum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.tv_difficulty, "field 'tvDifficulty'");
    target.tvDifficulty = finder.castView(view, R.id.tv_difficulty, "field 'tvDifficulty'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // The two parsing buttons are looked up only to attach listeners, so no field is assigned and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_error_parsing, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_all_parsing, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the seven fields are nulled; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.ivRight = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvSum = null;
    target.tvDifficulty = null;
    target.recycler = null;
    target.tvContent = null;
  }
}
