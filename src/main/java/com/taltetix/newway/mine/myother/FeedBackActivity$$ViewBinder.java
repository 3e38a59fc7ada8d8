/*
 * Binds FeedBackActivity's theme and opinion EditTexts by id and routes debounced taps on
 * tv_submit to onViewClicked. unbind clears both fields but leaves the listener in place.
 */
package com.taltetix.newway.mine.myother;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_theme, "field 'etTheme'");
        target.etTheme = finder.castView(view, R.id.et_theme, "field 'etTheme'");
        view = finder.findRequiredView(source, R.id.et_opinion, "field 'etOpinion'");
        target.etOpinion = finder.castView(view, R.id.et_opinion, "field 'etOpinion'");
        // The submit view is not stored; it is looked up only to attach the listener.
        view = finder.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.etTheme = null;
        target.etOpinion = null;
    }
}
