/*
 * Screen for starting a password reset by phone number. It fills the phone field from an optional
 * "phone" extra and keeps a clear icon and the next button in step with whether the trimmed input
 * is empty. On a click it asks VerifyCodePresenter to send a code, once the number passes
 * PhoneUtils.isPhoneNumber. The presenter is built in initPresenter and answers through the
 * ForgetPswView callbacks: hideLoading removes the spinner shown before the request, and
 * goToInputCode opens InputCodeAct with the phone and isSetPsw=true.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lordevel.R;
import com.lordevel.app.utils.PhoneUtils;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.utils.ToastUtils;
import com.lordevel.app.utils.ViewUtils;
import com.lordevel.app.view.ForgetPswView;
import com.lordevel.app.presenter.VerifyCodePresenter;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

public class ForgetPswAct extends BaseAct<VerifyCodePresenter> implements ForgetPswView {
    @Bind(R.id.forget_psw_phone_ed) EditText mPhoneEd;
    @Bind(R.id.forget_psw_phone_close) ImageView mClose;
    @Bind(R.id.forget_psw_btn) Button mNext;
    @Bind(R.id.forget_psw_lv) LoadingView mLoadingView;
    /**
     * Extras of the launching intent; null when the screen was started without any.
     */
    private Bundle mExtras;

    @Override protected int getLayoutId() {
        return R.layout.forget_psw_layout;
    }

    @Override protected void initView() {
        initTitle(R.string.forget_psw_title);

        mExtras = getIntent().getExtras();
        if (mExtras != null) {
            String phone = mExtras.getString("phone");
            // nullToEmpty turns a missing "phone" key into "", so neither setText nor the length
            // passed to setSelection sees null; the cursor lands after the last digit of the
            // prefilled number.
            mPhoneEd.setText(StringUtils.nullToEmpty(phone));
            mPhoneEd.setSelection(StringUtils.nullToEmpty(phone).length());
        }

        ViewUtils.setSoftInput(this, mPhoneEd, true);
    }

    @Override protected void initListener() {
        // 输入文字变化监听
        RxTextView.textChanges(mPhoneEd).subscribe(new SimpleSubscriber<CharSequence>() {
            @Override public void onSuccess(CharSequence event) {
                // Whitespace-only input counts as empty, the same trimmed rule getPhoneInput uses,
                // so "   " hides the clear icon and keeps the button disabled.
                if (!event.toString().trim().isEmpty()) {
                    mClose.setVisibility(View.VISIBLE);
                    ViewUtils.setButtonEnabled(mNext, true);
                } else {
                    mClose.setVisibility(View.GONE);
                    ViewUtils.setButtonEnabled(mNext, false);
                }
            }

            @Override public void setLoading(boolean networkError) {
            }
        });

        // 清空
        RxView.clicks(mClose).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override public void onSuccess(Void v) {
                mPhoneEd.setText("");
                ViewUtils.setButtonEnabled(mNext, false);
            }

            @Override public void setLoading(boolean networkError) {
            }
        });

        // 发送验证码
        RxView.clicks(mNext).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            // throttleFirst passes the first click and drops the rest for one second, so a quick
            // double tap sends one request, not two.
            @Override public void onSuccess(Void v) {
                if (!PhoneUtils.isPhoneNumber(getPhoneInput())) {
                    ToastUtils.show(ForgetPswAct.this, "啊哦~手机号码格式不对哦");
                } else {
                    // The spinner stays until the presenter calls hideLoading; a number that fails
                    // the format check only shows a toast and sends nothing.
                    mLoadingView.setVisibility(View.VISIBLE);
                    presenter.sendVerifyCode(getPhoneInput());
                }
            }

            @Override public void setLoading(boolean networkError) {
            }
        });

        // Sets the button's starting state from the prefilled text, with the same trimmed-empty
        // rule as the text listener.
        if (!getPhoneInput().isEmpty()) {
            ViewUtils.setButtonEnabled(mNext, true);
        } else {
            ViewUtils.setButtonEnabled(mNext, false);
        }
    }

    @Override protected void initPresenter() {
        presenter = new VerifyCodePresenter(this, this);
    }

    /**
     * 跳转到输入验证码页面
     */
    @Override public void goToInputCode() {
        // InputCodeAct reads both keys; with isSetPsw true it opens SetLoginPswAct after login
        // whatever the account's hasPassword says.
        Bundle bundle = new Bundle();
        bundle.putString("phone", getPhoneInput());
        bundle.putBoolean("isSetPsw", true);
        startAct(InputCodeAct.class, bundle);
    }

    @Override public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    private String getPhoneInput() {
        return mPhoneEd.getText().toString().trim();
    }

}
