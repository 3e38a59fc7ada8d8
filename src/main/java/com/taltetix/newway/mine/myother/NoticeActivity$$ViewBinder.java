/*
 * Binds NoticeActivity's list, refresh layout, and the empty-message container and its text by id.
 * This screen has no click bindings here, and unbind nulls all four references.
 */
package com.taltetix.newway.mine.myother;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taltetix.newway.R;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout missing any of these ids fails during bind rather
        // than leaving a null field.
        view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
        target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
        view = finder.findRequiredView(source, R.id.ly_message, "field 'lyMessage'");
        target.lyMessage = finder.castView(view, R.id.ly_message, "field 'lyMessage'");
        view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
        target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    }

    @Override
    public void unbind(T target) {
        target.recycler = null;
        target.refresh = null;
        target.lyMessage = null;
        target.tvMessage = null;
    }
}
