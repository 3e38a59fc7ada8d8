/*
 * Binds QuestionFragment's five view fields and routes clicks on the search text, the title area
 * and the more area to onViewClicked. ly_more gets only a click listener, with no field.
 */
package com.taltetix.newway.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class QuestionFragment$$ViewBinder<T extends QuestionFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
        target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        // The description names both the field and the method, so a missing view reports both in
        // the error.
        view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
        // DebouncingOnClickListener ignores a click arriving while an earlier one is still pending
        // in the same frame, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ly_title, "field 'lyTitle' and method 'onViewClicked'");
        target.lyTitle = finder.castView(view, R.id.ly_title, "field 'lyTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_instruct, "field 'ivInstruct'");
        target.ivInstruct = finder.castView(view, R.id.iv_instruct, "field 'ivInstruct'");
        view = finder.findRequiredView(source, R.id.ly_more, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the fields are set to null; the click listeners stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.ivMore = null;
        target.tvTitle = null;
        target.tvSearch = null;
        target.lyTitle = null;
        target.ivInstruct = null;
    }
}
