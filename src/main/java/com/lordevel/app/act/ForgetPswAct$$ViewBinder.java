/*
 * Connects ForgetPswAct's four @Bind fields to views found by id in a source. bind looks up each
 * id with findRequiredView, casts the result to the field's type with castView and assigns it.
 * unbind sets the same four fields back to null. The quoted field names only label the error
 * raised when a view is missing or has the wrong type.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.R;

public class ForgetPswAct$$ViewBinder<T extends ForgetPswAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.forget_psw_phone_ed, "field 'mPhoneEd'");
        target.mPhoneEd = finder.castView(view, R.id.forget_psw_phone_ed, "field 'mPhoneEd'");
        view = finder.findRequiredView(source, R.id.forget_psw_phone_close, "field 'mClose'");
        target.mClose = finder.castView(view, R.id.forget_psw_phone_close, "field 'mClose'");
        view = finder.findRequiredView(source, R.id.forget_psw_btn, "field 'mNext'");
        target.mNext = finder.castView(view, R.id.forget_psw_btn, "field 'mNext'");
        view = finder.findRequiredView(source, R.id.forget_psw_lv, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.forget_psw_lv, "field 'mLoadingView'");
    }

    @Override public void unbind(T target) {
        target.mPhoneEd = null;
        target.mClose = null;
        target.mNext = null;
        target.mLoadingView = null;
    }
}
