/*
 * Wires RegisterActivity's layout into its fields and click handler. bind looks up each required
 * view in the source by id and casts it into the target's field. Clicks on the right-hand title
 * text and on the password-visibility icon both go to the same onViewClicked, through debouncing
 * listeners. unbind clears only the three fields; the listeners stay on the views.
 */
package com.taltetix.newway.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltetix.newway.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    public RegisterActivity$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
        target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
        // iv_look is looked up only so it can get a listener; no field is assigned for it, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_look, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    public void unbind(T target) {
        target.tvRight = null;
        target.etPhone = null;
        target.etPwd = null;
    }
}
