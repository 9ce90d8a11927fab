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

import com.a.a.c.c;
import com.lordevel.R;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.presenter.LoginPresenter2;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.util.ViewUtils;
import com.lordevel.app.util.ToastUtils;
import com.lordevel.app.view.LoginView2;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

/**
 * Screen where the logged-in user sets a login password. Submission goes through LoginPresenter2,
 * and navigateToMain moves on to MainAct.
 */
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
        setTitle(R.string.set_login_psw_title);

        // Requires UserManager to already hold a user, because getUser().mobile is read with no
        // null check.
        mHint.setText(ViewUtils.buildHintText(this, "当前登录账户", UserManager.getInstance().getUser().mobile, "", R.style.text_black_style));
    }

    @Override
    protected void initListener() {
        com.a.a.c.e.b(mPswEd)
                .b(new SimpleSubscriber<CharSequence>() {
                    @Override
                    public void onSuccess(CharSequence charSequence) {
                        // The close icon and the submit button follow the trimmed text. Input of
                        // only spaces keeps the button disabled and the icon hidden.
                        if (!charSequence.toString().trim().isEmpty()) {
                            mPswClose.setVisibility(View.VISIBLE);
                            ViewUtils.setEnabled(mBtn, true);
                        } else {
                            mPswClose.setVisibility(View.GONE);
                            ViewUtils.setEnabled(mBtn, false);
                        }
                    }

                    @Override
                    public void onFinish(boolean success) {
                    }
                });

        c.a(mCheckBox)
                .b(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isCheck) {
                        if (isCheck)
                            mPswEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        else
                            mPswEd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                        // Changing the transformation method can move the cursor, so it is put
                        // back at the end of the text.
                        mPswEd.setSelection(mPswEd.length());
                    }

                    @Override
                    public void onFinish(boolean success) {
                    }
                });

        com.a.a.b.a.a(mPswClose)
                .b(1L, TimeUnit.SECONDS)
                .b(new SimpleSubscriber<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                        mPswEd.setText("");
                        ViewUtils.setEnabled(mBtn, false);
                    }

                    @Override
                    public void onFinish(boolean success) {
                    }
                });

        com.a.a.b.a.a(mBtn)
                .b(1L, TimeUnit.SECONDS)
                .b(new SimpleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The 6-character minimum applies after trimming. For example, "  abc12 "
                        // counts as 5, so a toast is shown and the presenter is never called.
                        if (getPassword().length() < 6) {
                            ToastUtils.showToast(SetLoginPswAct.this, "啊哦~密码格式不正确");
                            return;
                        }

                        // The loading view stays visible until the presenter calls hideLoading.
                        mLoadingView.setVisibility(View.VISIBLE);
                        presenter.loginWithPassword(getPassword());
                    }

                    @Override
                    public void onFinish(boolean success) {
                    }
                });

        // The button starts disabled until the text listener sees non-blank input.
        ViewUtils.setEnabled(mBtn, false);
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginPresenter2(this, this);
    }

    @Override
    public void finish() {
        super.finish();

        // releaseResources runs after super.finish() on every finish path, including
        // navigateToMain.
        releaseResources();
    }

    public String getPassword() {
        // Trimmed, so leading and trailing spaces never reach the presenter and never count toward
        // the 6-character minimum.
        return mPswEd.getText().toString().trim();
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void navigateToMain() {
        startActivity(MainAct.class);
        finish();
    }
}
