/*
 * Binds LoanRecordAct's recycler view, empty-state hint layout and apply link by id. Each goes
 * through findRequiredView and castView, so an absent id or a wrong type fails at bind time with
 * the quoted field name. unbind sets all three fields to null.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.R;

public class LoanRecordAct$$ViewBinder<T extends LoanRecordAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.loan_record_recycler, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.loan_record_recycler, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.loan_record_hint_layout, "field 'mHintLayout'");
        target.mHintLayout = finder.castView(view, R.id.loan_record_hint_layout, "field 'mHintLayout'");
        view = finder.findRequiredView(source, R.id.loan_record_go_apply, "field 'mGoApply'");
        target.mGoApply = finder.castView(view, R.id.loan_record_go_apply, "field 'mGoApply'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.mHintLayout = null;
        target.mGoApply = null;
    }
}
