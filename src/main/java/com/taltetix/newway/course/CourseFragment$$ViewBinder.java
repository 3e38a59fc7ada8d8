/*
 * Binds the course fragment's views by resource id into its fields, and sends taps on two of those
 * views to the fragment's one click handler. bind looks up each view in the source, with
 * findRequiredView failing on a missing one, and casts it into the matching field. unbind nulls
 * the same five fields so that the fragment stops holding view references.
 */
package com.taltetix.newway.course;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class CourseFragment$$ViewBinder<T extends com.taltetix.newway.course.CourseFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_more, "field \'ivMore\'");
        target.ivMore = finder.castView(view, R.id.iv_more, "field \'ivMore\'");
        view = finder.findRequiredView(source, R.id.tv_title, "field \'tvTitle\'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field \'tvTitle\'");
        view = finder.findRequiredView(source, R.id.tv_search, "field \'tvSearch\' and method \'onViewClicked\'");
        target.tvSearch = finder.castView(view, R.id.tv_search, "field \'tvSearch\'");
        // The search view and the screen view both call the same onViewClicked, which tells them
        // apart by view id, and the debouncing listener keeps quick repeated taps from firing
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tool_bar, "field \'toolBar\'");
        target.toolBar = finder.castView(view, R.id.tool_bar, "field \'toolBar\'");
        view = finder.findRequiredView(source, R.id.ry_title, "field \'ryTitle\'");
        target.ryTitle = finder.castView(view, R.id.ry_title, "field \'ryTitle\'");
        // tv_screen is looked up only to attach its listener, so it has no field and nothing to
        // clear in unbind.
        view = finder.findRequiredView(source, R.id.tv_screen, "method \'onViewClicked\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here, and the click listeners set in bind stay on their
        // views.
        target.ivMore = null;
        target.tvTitle = null;
        target.tvSearch = null;
        target.toolBar = null;
        target.ryTitle = null;
    }
}
