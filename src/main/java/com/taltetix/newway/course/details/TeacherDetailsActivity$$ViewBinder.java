/*
 * Finds the teacher details views by id in the source and stores each one in the matching field of
 * the target activity. Unlike the course binder, it attaches no click handlers. bind must run once
 * the layout is set and before the activity reads these fields. unbind nulls them again.
 */
package com.taltetix.newway.course.details;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.taltetix.first.custom.PagerSlidingTabStrip;
import com.taltetix.newway.R;

public class TeacherDetailsActivity$$ViewBinder<T extends TeacherDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the id is absent, so all nine views must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_test, "field 'tvTest'");
    target.tvTest = finder.castView(view, R.id.tv_test, "field 'tvTest'");
    view = finder.findRequiredView(source, R.id.simple_bar, "field 'simpleBar'");
    target.simpleBar = finder.castView(view, R.id.simple_bar, "field 'simpleBar'");
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tvDescribe'");
    target.tvDescribe = finder.castView(view, R.id.tv_describe, "field 'tvDescribe'");
    view = finder.findRequiredView(source, R.id.TabStrip, "field 'TabStrip'");
    target.TabStrip = finder.castView(view, R.id.TabStrip, "field 'TabStrip'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'expand_text_view'");
    target.expand_text_view = finder.castView(view, R.id.expand_text_view, "field 'expand_text_view'");
    view = finder.findRequiredView(source, R.id.expand_collapse, "field 'expand_collapse'");
    target.expand_collapse = finder.castView(view, R.id.expand_collapse, "field 'expand_collapse'");
  }

  /**
   * Clears all nine fields so the activity stops referencing the views. No listeners were set, so
   * none need removing.
   */
  @Override
  public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvTest = null;
    target.simpleBar = null;
    target.tvDescribe = null;
    target.TabStrip = null;
    target.pager = null;
    target.expand_text_view = null;
    target.expand_collapse = null;
  }
}
