/*
 * Screen where a verification code is typed and used to log in. initView shows the phone number
 * from the "phone" extra in a styled hint. submitCode hands phone and code to
 * LoginPresenter.login, and the resend button asks the same presenter for a new code. The
 * presenter answers through the InputCodeView callbacks: onCodeSent, onCodeRequestFailed and
 * hideLoading manage the toast, spinner and hint. onUserReceived saves the user and picks the next
 * screen from the isSetPsw and isApply extras and the user's hasPassword.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.R;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.utils.ToastUtils;
import com.lordevel.app.utils.ViewUtils;
import com.lordevel.app.view.InputCodeView;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.LoginPresenter;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.VerificationCodeView;

import java.util.concurrent.TimeUnit;

public class InputCodeAct extends BaseAct<LoginPresenter>
        implements InputCodeView, VerificationCodeView.OnInputCompleteListener {
    @Bind(R.id.input_ver_code_ed) VerificationCodeView mVerificationCodeView;
    @Bind(R.id.input_code_hint) TextView mCodeHint;
    @Bind(R.id.input_code_phone_hint) TextView mPhoneHint;
    @Bind(R.id.input_ver_code_lv) LoadingView mLoadingView;
    @Bind(R.id.input_code_btn) TextView mCodeBtn;
    /**
     * Intent extras, read for "phone", "isSetPsw" and "isApply". The resend click, submitCode and
     * onUserReceived read them without a null check, so the screen expects to be opened with
     * extras, as ForgetPswAct does.
     */
    Bundle mExtras;

    @Override protected int getLayoutId() {
        return R.layout.input_code_layout;
    }

    @Override protected void initView() {
        initTitle(R.string.input_code_title);
        // Raises the keyboard on the code view's inner edit text.
        ViewUtils.setSoftInput(this, mVerificationCodeView.getEt(), true);

        mExtras = getIntent().getExtras();
        if (mExtras != null) {
            mPhoneHint.setText(ViewUtils.buildStyledText(this, "我们已向", mExtras.getString("phone"), "发送验证码短信请查看短信并输入验证码", R
                    .style.text_input_code_phone_style));
        }
    }

    @Override protected void initListener() {
        mVerificationCodeView.setInputCompleteListener(this);
        RxView.clicks(mCodeBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override public void onSuccess(Void v) {
                mLoadingView.setVisibility(View.VISIBLE);
                presenter.sendVerifyCode(mExtras.getString("phone"));
            }

            @Override public void setLoading(boolean networkError) {
            }
        });
    }

    @Override protected void initPresenter() {
        presenter = new LoginPresenter(this, this);
    }

    @Override public void onCodeSent() {
        ToastUtils.show(this, "发送成功");
    }

    @Override public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override public void onCodeRequestFailed(boolean isTokenError) {
        // Any failure hides the spinner; the code hint appears only when the failure is flagged as
        // a token error.
        mLoadingView.setVisibility(View.GONE);
        if (isTokenError) {
            mCodeHint.setVisibility(View.VISIBLE);
        }
    }

    @Override public void finish() {
        super.finish();
        playCloseAnim();
    }

    @Override public void onCodeReset() {

    }

    @Override public void submitCode() {
        // Submits only when exactly four characters are entered; with 3 or 5 it returns without
        // showing the spinner. The length check alone already rejects an empty entry.
        if (mVerificationCodeView.getInputContent().isEmpty() ||
                mVerificationCodeView.getInputContent().length() != 4) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        presenter.login(mExtras.getString("phone"), mVerificationCodeView.getInputContent());
    }

    @Override public void onUserReceived(User user) {
        // The returned user is given the phone number it logged in with before UserManager saves
        // it.
        user.mobile = mExtras.getString("phone");
        UserManager.getInstance().saveUser(user);

        // When isSetPsw is set (from ForgetPswAct), the user goes to SetLoginPswAct whatever
        // hasPassword says; so does a user with no password yet. When isApply is set and a
        // password exists, result code 11 goes back to the caller instead of opening MainAct.
        if (mExtras.getBoolean("isSetPsw")) {
            startAct(SetLoginPswAct.class);
        } else {
            if (!user.hasPassword) {
                startAct(SetLoginPswAct.class);
            } else {
                if (mExtras.getBoolean("isApply")) {
                    setResult(11);
                    finish();
                } else {
                    startAct(MainAct.class);
                }
            }
        }
        // This finish closes the screen on every path, so going back does not return to code
        // entry.
        finish();
    }
}
