/*
 * Wires PwdActivity's three password EditText fields to their views by id. It routes debounced
 * taps on the tv_keep save view to onViewClicked. unbind nulls the three field references again.
 */
package com.taltetix.newway.mine.mycourse.update;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class PwdActivity$$ViewBinder<T extends PwdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field in that failure. castView then turns the View into the field's
        // EditText type.
        view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPwd'");
        target.etOldPwd = finder.castView(view, R.id.et_old_pwd, "field 'etOldPwd'");
        view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'etNewPwd'");
        target.etNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'etNewPwd'");
        view = finder.findRequiredView(source, R.id.et_sure_pwd, "field 'etSurePwd'");
        target.etSurePwd = finder.castView(view, R.id.et_sure_pwd, "field 'etSurePwd'");
        view = finder.findRequiredView(source, R.id.tv_keep, "method 'onViewClicked'");
        // DebouncingOnClickListener only calls doClick for a tap outside its short debounce
        // window, so quick repeated taps on save do not each run validation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the three fields are cleared; the click listener set on tv_keep stays on that view.
        target.etOldPwd = null;
        target.etNewPwd = null;
        target.etSurePwd = null;
    }
}
