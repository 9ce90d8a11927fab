/*
 * Collects free-text feedback and sends it through FeedbackPresenter. A text listener keeps a
 * character counter current. A throttled submit button calls submitFeedbackContent, which either
 * warns about empty input or shows the loading view and submits the trimmed text. The presenter
 * reports back through onFeedbackSuccess, which hides the loading view and closes the screen, or
 * through hideLoading, which only hides it.
 */
package com.lordevel.app.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lordevel.R;
import com.lordevel.app.presenter.FeedbackPresenter;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.utils.ToastUtils;
import com.lordevel.app.view.FeedbackView;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

public class FeedbackAct extends BaseAct<FeedbackPresenter> implements FeedbackView
{

    @Bind(R.id.feedback_hint)
    TextView mFeedbackHint;
    @Bind(R.id.feedback_content_ed)
    EditText mEditText;
    @Bind(R.id.feedback_content_number)
    TextView mEdNumber;
    @Bind(R.id.feedback_submit)
    Button mSubmit;
    @Bind(R.id.feedback_loading)
    LoadingView mLoadingView;

    @Override
    public void finish()
    {
        super.finish();
        // releaseResources runs after super.finish on every close, including the one that
        // onFeedbackSuccess triggers.
        this.releaseResources();
    }

    private void submitFeedbackContent()
    {

        // Trimming makes input of only spaces count as empty, so such input shows a toast instead
        // of being sent.
        if (mEditText.getText().toString().trim().isEmpty())
        {
            ToastUtils.show(this, "请输入您的宝贵意见", true);
        }
        else
        {
            // The loading view stays visible until the presenter calls onFeedbackSuccess or
            // hideLoading.
            mLoadingView.setVisibility(View.VISIBLE);
            presenter.submitFeedback(mEditText.getText().toString().trim());
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.feedback_layout;
    }

    @Override
    protected void initView()
    {
        initTitle(R.string.feedback_title);

        mFeedbackHint.setText("非常感谢您对我们的" + getResources().getString(R.string.app_name) + "APP提出您的宝贵意见，您的满意是我最大的心愿！");
    }

    @Override
    protected void initListener()
    {
        // Show the current length of the feedback text
        RxTextView.textChanges(mEditText).subscribe(new SimpleSubscriber<CharSequence>()
        {
            @Override
            public void onSuccess(CharSequence charSequence)
            {
                // Counts the untrimmed text, so "ab " shows 3 even though only "ab" would be
                // submitted.
                mEdNumber.setText(String.valueOf(charSequence.toString().length()));
            }

            @Override
            public void setLoading(boolean flag)
            {
            }
        });

        // Submit clicks, at most one per second
        RxView.clicks(mSubmit).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>()
        {
            @Override
            public void onSuccess(Void aVoid)
            {
                submitFeedbackContent();
            }

            @Override
            public void setLoading(boolean flag)
            {
            }
        });
    }

    @Override
    protected void initPresenter()
    {
        presenter = new FeedbackPresenter(this, this);
    }

    @Override
    public void onFeedbackSuccess()
    {
        mLoadingView.setVisibility(View.GONE);
        ToastUtils.show(this, "反馈成功", true);
        // This goes through the overridden finish, so releaseResources also runs here.
        this.finish();
    }

    @Override
    public void hideLoading()
    {
        mLoadingView.setVisibility(View.GONE);
    }
}
