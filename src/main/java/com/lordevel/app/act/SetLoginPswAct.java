/*
 * Screen where the signed-in user enters a new login password. initView shows the current
 * account's mobile number. initListener wires the password field, the show-password checkbox, the
 * clear icon and the submit button through RxBinding streams. On submit, a loading view is shown
 * and the trimmed password goes to LoginPresenter2. The presenter answers through the LoginView2
 * methods: hideLoading, and navigateToMain, which opens MainAct and closes this screen.
 */
package com.lordevel.app.act;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lordevel.R;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.presenter.LoginPresenter2;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.utils.ViewUtils;
import com.lordevel.app.utils.ToastUtils;
import com.lordevel.app.view.LoginView2;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

public class SetLoginPswAct extends BaseAct<LoginPresenter2> implements LoginView2 {

    @Bind(R.id.set_login_psw_hint)
    TextView mHint;
    @Bind(R.id.set_login_psw_ed)
    EditText mPswEd;
    @Bind(R.id.set_login_psw_close)
    ImageView mPswClose;
    @Bind(R.id.set_login_psw_cb)
    CheckBox mCheckBox;
    @Bind(R.id.set_login_psw_btn)
    Button mBtn;
    @Bind(R.id.set_login_psw_lv)
    LoadingView mLoadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.set_login_psw_layout;
    }

    @Override
    protected void initView() {
        initTitle(R.string.set_login_psw_title);

        // The stored user's mobile field is read directly, so a user must be present. The number
        // is styled with text_black_style after the label.
        mHint.setText(ViewUtils.buildStyledText(this, "当前登录账户", UserManager.getInstance().getUser().mobile, "", R.style.text_black_style));
    }

    @Override
    protected void initListener() {
        RxTextView.textChanges(mPswEd)
                .subscribe(new SimpleSubscriber<CharSequence>() {
                    @Override
                    public void onSuccess(CharSequence charSequence) {
                        // Whitespace-only input counts as empty. For example, "   " hides the
                        // clear icon and disables the button, while " a" shows the icon and
                        // enables the button.
                        if (!charSequence.toString().trim().isEmpty()) {
                            mPswClose.setVisibility(View.VISIBLE);
                            ViewUtils.setButtonEnabled(mBtn, true);
                        } else {
                            mPswClose.setVisibility(View.GONE);
                            ViewUtils.setButtonEnabled(mBtn, false);
                        }
                    }

                    @Override
                    public void setLoading(boolean success) {
                    }
                });

        RxCompoundButton.checkedChanges(mCheckBox)
                .subscribe(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isCheck) {
                        if (isCheck)
                            mPswEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        else
                            mPswEd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                        // Puts the caret after the last character, so typing continues at the end
                        // after the visibility toggle.
                        mPswEd.setSelection(mPswEd.length());
                    }

                    @Override
                    public void setLoading(boolean success) {
                    }
                });

        // throttleFirst passes the first click and drops any others within the next second, so a
        // quick double tap acts once.
        RxView.clicks(mPswClose)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                        // Emptying the text also fires the text-change stream above, which hides
                        // the clear icon; the button is disabled here as well.
                        mPswEd.setText("");
                        ViewUtils.setButtonEnabled(mBtn, false);
                    }

                    @Override
                    public void setLoading(boolean success) {
                    }
                });

        RxView.clicks(mBtn)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The length check uses the trimmed text. For example, "12345 " trims to
                        // five characters, so it gets a toast and nothing is sent.
                        if (getPassword().length() < 6) {
                            ToastUtils.show(SetLoginPswAct.this, "啊哦~密码格式不正确");
                            return;
                        }

                        // The loading view stays visible until the presenter calls hideLoading.
                        mLoadingView.setVisibility(View.VISIBLE);
                        presenter.submitPassword(getPassword());
                    }

                    @Override
                    public void setLoading(boolean success) {
                    }
                });

        // Leaves the button disabled once all subscriptions are in place. Only the text-change
        // handler enables it, when non-blank text is entered.
        ViewUtils.setButtonEnabled(mBtn, false);
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter2(this, this);
    }

    /**
     * releaseResources runs after super.finish, so every path that closes this screen calls it,
     * navigateToMain included.
     */
    @Override
    public void finish() {
        super.finish();

        releaseResources();
    }

    /**
     * Leading and trailing whitespace is removed. Both the length check and the submitted value
     * use this trimmed form.
     */
    public String getPassword() {
        return mPswEd.getText().toString().trim();
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void navigateToMain() {
        startAct(MainAct.class);
        // Goes through the overridden finish, so resources are released as well.
        finish();
    }
}
