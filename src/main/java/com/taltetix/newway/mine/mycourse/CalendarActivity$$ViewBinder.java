/*
 * Connects the live-course calendar layout to a CalendarActivity: bind finds each of five required
 * views by id, casts it to its field's type and stores it, and unbind sets the same five fields
 * back to null. If a required view is missing, binding fails with a message naming the field.
 */
package com.taltetix.newway.mine.mycourse;

import android.view.View;

import butterknife.ButterKnife;

import com.taltetix.newway.R;

public class CalendarActivity$$ViewBinder<T extends CalendarActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
        target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
        view = finder.findRequiredView(source, R.id.ly_message, "field 'lyMessage'");
        target.lyMessage = finder.castView(view, R.id.ly_message, "field 'lyMessage'");
        view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
        target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
        // The calendar_view id is stored in the monthPager field.
        view = finder.findRequiredView(source, R.id.calendar_view, "field 'monthPager'");
        target.monthPager = finder.castView(view, R.id.calendar_view, "field 'monthPager'");
    }

    @Override
    public void unbind(T target) {
        target.recycler = null;
        target.refresh = null;
        target.lyMessage = null;
        target.tvMessage = null;
        target.monthPager = null;
    }
}
