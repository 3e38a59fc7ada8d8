/*
 * Connects the account screen's layout to an AccountActivity: bind finds the head image and list
 * views by id, casts them into the activity's fields and hooks the head row's click to
 * onViewClicked, while unbind clears both fields again.
 */
package com.taltetix.newway.mine.mycourse;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
        view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
        target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
        // The head row must exist but is not kept in a field; its debouncing listener drops quick
        // repeat taps before calling the activity.
        view = finder.findRequiredView(source, R.id.ry_head, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivHead = null;
        target.recycler = null;
    }
}
