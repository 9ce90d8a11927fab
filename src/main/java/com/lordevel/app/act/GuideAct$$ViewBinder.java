/*
 * Binds GuideAct's pager, radio group and "now" text view by id. findRequiredView fails if an id
 * is missing and castView fails if the type doesn't match the field. unbind clears all three
 * fields to null.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.R;

public class GuideAct$$ViewBinder<T extends GuideAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.guide_vp, "field 'mVp'");
        target.mVp = finder.castView(view, R.id.guide_vp, "field 'mVp'");
        view = finder.findRequiredView(source, R.id.guide_rg, "field 'mRg'");
        target.mRg = finder.castView(view, R.id.guide_rg, "field 'mRg'");
        view = finder.findRequiredView(source, R.id.guide_now, "field 'mNow'");
        target.mNow = finder.castView(view, R.id.guide_now, "field 'mNow'");
    }

    @Override public void unbind(T target) {
        target.mVp = null;
        target.mRg = null;
        target.mNow = null;
    }
}
