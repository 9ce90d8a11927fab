/*
 * Binds InputCodeAct's five view fields by id. bind finds each view in source with
 * findRequiredView, which fails when the id is absent. It then casts the view with castView to the
 * declared field type (a VerificationCodeView, two TextViews, a LoadingView and a TextView button)
 * and assigns it. unbind nulls the same five fields, so the activity holds no view after it is
 * unbound.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.R;

public class InputCodeAct$$ViewBinder<T extends InputCodeAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.input_ver_code_ed, "field 'mVerificationCodeView'");
        target.mVerificationCodeView = finder.castView(view, R.id.input_ver_code_ed, "field 'mVerificationCodeView'");
        view = finder.findRequiredView(source, R.id.input_code_hint, "field 'mCodeHint'");
        target.mCodeHint = finder.castView(view, R.id.input_code_hint, "field 'mCodeHint'");
        view = finder.findRequiredView(source, R.id.input_code_phone_hint, "field 'mPhoneHint'");
        target.mPhoneHint = finder.castView(view, R.id.input_code_phone_hint, "field 'mPhoneHint'");
        view = finder.findRequiredView(source, R.id.input_ver_code_lv, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.input_ver_code_lv, "field 'mLoadingView'");
        view = finder.findRequiredView(source, R.id.input_code_btn, "field 'mCodeBtn'");
        target.mCodeBtn = finder.castView(view, R.id.input_code_btn, "field 'mCodeBtn'");
    }

    @Override public void unbind(T target) {
        target.mVerificationCodeView = null;
        target.mCodeHint = null;
        target.mPhoneHint = null;
        target.mLoadingView = null;
        target.mCodeBtn = null;
    }
}
