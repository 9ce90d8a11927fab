/*
 * Binds MyFragment's five annotated view fields from the inflated layout: the feedback, login,
 * apply and collect rows and the phone text. Each view is looked up by id as required and cast to
 * its field's type, so a missing id or a wrong type fails with a message naming the field. unbind
 * sets the same five fields back to null, so the fragment drops its references to the destroyed
 * views.
 */
package com.lordevel.app.fragment;

import butterknife.ButterKnife;

import com.lordevel.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder,T target, Object source){
        android.view.View finder1 = (android.view.View) finder.findRequiredView(source, R.id.my_feedback,"field 'mFeedbackLayout'");
        target.mFeedbackLayout = (android.widget.LinearLayout) finder.castView(finder1, R.id.my_feedback, "field 'mFeedbackLayout'");
        android.view.View finder2 = (android.view.View) finder.findRequiredView(source, R.id.my_go_login,"field 'mGoLoginLayout'");
        target.mGoLoginLayout = (android.widget.LinearLayout) finder.castView(finder2, R.id.my_go_login, "field 'mGoLoginLayout'");
        android.view.View finder3 = (android.view.View) finder.findRequiredView(source, R.id.my_apply,"field 'mApply'");
        target.mApply = (android.widget.LinearLayout) finder.castView(finder3, R.id.my_apply, "field 'mApply'");
        android.view.View finder4 = (android.view.View) finder.findRequiredView(source, R.id.my_collect,"field 'mCollect'");
        target.mCollect = (android.widget.LinearLayout) finder.castView(finder4, R.id.my_collect, "field 'mCollect'");
        android.view.View finder5 = (android.view.View) finder.findRequiredView(source, R.id.my_phone,"field 'mPhone'");
        target.mPhone = (android.widget.TextView) finder.castView(finder5, R.id.my_phone, "field 'mPhone'");

    }

    public void unbind(T target){
        target.mFeedbackLayout = null;
        target.mGoLoginLayout = null;
        target.mApply = null;
        target.mCollect = null;
        target.mPhone = null;

    }
}
