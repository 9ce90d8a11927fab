/*
 * Wires the five view fields of a FeedbackAct: bind looks up each id in the source, casts the view
 * to the field's type and assigns it, and unbind sets all five back to null.
 */
package com.lordevel.app.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.R;
import com.lordevel.app.widget.LoadingView;

public class FeedbackAct$$ViewBinder<T extends FeedbackAct> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails with a message naming the field when the id is not present, so
        // the layout must contain every one of these views.
        view = finder.findRequiredView(source, R.id.feedback_hint, "field 'mFeedbackHint'");
        target.mFeedbackHint = (TextView) finder.castView(view, R.id.feedback_hint, "field 'mFeedbackHint'");
        view = finder.findRequiredView(source, R.id.feedback_content_ed, "field 'mEditText'");
        target.mEditText = (EditText) finder.castView(view, R.id.feedback_content_ed, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.feedback_content_number, "field 'mEdNumber'");
        target.mEdNumber = (TextView) finder.castView(view, R.id.feedback_content_number, "field 'mEdNumber'");
        view = finder.findRequiredView(source, R.id.feedback_submit, "field 'mSubmit'");
        target.mSubmit = (Button) finder.castView(view, R.id.feedback_submit, "field 'mSubmit'");
        view = finder.findRequiredView(source, R.id.feedback_loading, "field 'mLoadingView'");
        target.mLoadingView = (LoadingView) finder.castView(view, R.id.feedback_loading, "field 'mLoadingView'");
    }

    @Override
    public void unbind(T target)
    {
        // Clearing the fields drops the references to the views, so the target holds no view after
        // unbinding.
        target.mFeedbackHint = null;
        target.mEditText = null;
        target.mEdNumber = null;
        target.mSubmit = null;
        target.mLoadingView = null;
    }
}
