/*
 * Wires ResetActivity's layout into its two password fields and routes clicks on the finish button
 * to onViewClicked through a debouncing listener. unbind clears only those two fields.
 */
package com.taltetix.newway.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class ResetActivity$$ViewBinder<T extends ResetActivity> implements ButterKnife.ViewBinder<T> {
    public ResetActivity$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
        target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
        view = finder.findRequiredView(source, R.id.et_pwd_sure, "field 'etPwdSure'");
        target.etPwdSure = finder.castView(view, R.id.et_pwd_sure, "field 'etPwdSure'");
        // The target's handler takes no arguments, so the clicked view p0 is not passed on.
        view = finder.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    public void unbind(T target) {
        target.etPwd = null;
        target.etPwdSure = null;
    }
}
