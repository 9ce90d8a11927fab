/*
 * Drives a phone login form that switches between a code step and a password step, keeping the
 * submit button enabled only when the fields the current mode needs are filled. Click and
 * text-change streams from the views are subscribed in initListener; they share the isPasswordMode
 * flag and the helper checks that read the trimmed phone and password. Submitting shows the
 * loading view and hands off to the presenter, which answers through the LoginView callbacks
 * goToInputCode, hideLoading and onLoginFinished. Extras from the launching intent travel on to
 * the code screen, and a result of 11 from a child screen closes this one with result 10.
 */
package com.lordevel.app.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lordevel.R;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.presenter.RegisterPresenter;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.utils.ViewUtils;
import com.lordevel.app.utils.PhoneUtils;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.utils.ToastUtils;
import com.lordevel.app.view.LoginView;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

/**
 * Login screen with two modes. SMS mode, the default, sends a code for the phone. Password mode
 * submits phone and password through the presenter's loginWithPassword call. The caller can get
 * result code 10 back.
 */
public class LoginAct extends BaseAct<RegisterPresenter> implements LoginView {
  @Bind(R.id.login_pwd_btn)TextView mLoginPswBtn;//密码登陆

  @Bind(R.id.login_sms_login_btn)TextView mLoginSmsBtn;//短信登陆

  @Bind(R.id.login_forget_pwd_btn)TextView mForgetPsdBnt;//忘记密码

  @Bind(R.id.login_phone_ed)EditText mPhoneEd;//手机号输入框
  @Bind(R.id.login_phone_close)ImageView mPhoneClose;//清除手机号

  @Bind(R.id.login_psw_ed)EditText mPswEd;//密码输入框
  @Bind(R.id.login_psw_close)ImageView mPswClose;//清除密码
  @Bind(R.id.login_psw_cb)CheckBox mPswCb;//密码可见切换按钮

  @Bind(R.id.login_psw_btn_layout)RelativeLayout mPswBtnLayout;

  @Bind(R.id.login_psw_ed_layout)LinearLayout mPswEdLayout;

  @Bind(R.id.login_btn)Button mLoginBnt;//登陆按钮

  @Bind(R.id.login_lv)LoadingView mLoadingView;

  /**
   * False means SMS mode. The two mode buttons flip it, and the phone watcher reads it to decide
   * whether a password is also required.
   */
  private boolean isPasswordMode = false;

  /**
   * Holds the extras the activity was started with, or null if there were none. goToInputCode
   * creates and reuses this bundle, and onLoginFinished reads its isApply flag.
   */
  private Bundle loginExtras;

  /**
   * Both trimmed values must be non-empty, so a password made only of spaces keeps the button
   * disabled.
   */
  private void updateLoginButtonForPassword() {
    if (!getPhone().isEmpty() && !getPassword().isEmpty()) {
      ViewUtils.setButtonEnabled(mLoginBnt, true);
    } else {
      ViewUtils.setButtonEnabled(mLoginBnt, false);
    }
  }

  private void updateLoginButtonForSms() {
    if (!getPhone().isEmpty()) {
      ViewUtils.setButtonEnabled(mLoginBnt, true);
    } else {
      ViewUtils.setButtonEnabled(mLoginBnt, false);
    }
  }

  private String getPhone() {
    return mPhoneEd.getText().toString().trim();
  }

  private String getPassword() {
    return mPswEd.getText().toString().trim();
  }

  @Override protected int getLayoutId() {
    return R.layout.login_layout;
  }

  @Override protected void initView() {
    initTitle(R.string.login);
    // Prefills the stored mobile number, with null turned into an empty string, and puts the
    // cursor after its last digit.
    String phone = StringUtils.nullToEmpty(UserManager.getInstance().getUser().mobile);
    mPhoneEd.setText(phone);
    mPhoneEd.setSelection(phone.length());
    loginExtras = getIntent().getExtras();
  }

  @Override protected void initListener() {
    // throttleFirst passes only the first tap in each one-second window, so a quick double tap
    // runs the handler once. The same guard is on every button below.
    RxView.clicks(mLoginPswBtn)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new SimpleSubscriber<Void>() {
          @Override public void onSuccess(Void _void) {
            // Shows the password row and re-evaluates the button, because a phone that was enough
            // in SMS mode may now lack a password.
            isPasswordMode = true;
            mPswBtnLayout.setVisibility(View.VISIBLE);
            mPswEdLayout.setVisibility(View.VISIBLE);
            mLoginPswBtn.setVisibility(View.GONE);
            updateLoginButtonForPassword();
            mLoginBnt.setText("登录");
          }

          @Override public void setLoading(boolean is) {

          }
        });

    RxView.clicks(mLoginSmsBtn)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new SimpleSubscriber<Void>() {
          @Override public void onSuccess(Void _void) {
            isPasswordMode = false;
            mPswBtnLayout.setVisibility(View.GONE);
            mPswEdLayout.setVisibility(View.GONE);
            mLoginPswBtn.setVisibility(View.VISIBLE);
            updateLoginButtonForSms();
            mLoginBnt.setText("下一步");
          }

          @Override public void setLoading(boolean is) {

          }
        });

    RxView.clicks(mForgetPsdBnt)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new SimpleSubscriber<Void>() {
          @Override public void onSuccess(Void _void) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", getPhone());
            startAct(ForgetPswAct.class, bundle);
          }

          @Override public void setLoading(boolean is) {

          }
        });

    RxView.clicks(mPhoneClose)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new SimpleSubscriber<Void>() {
          @Override public void onSuccess(Void _void) {
            mPhoneEd.setText("");
            ViewUtils.setButtonEnabled(mLoginBnt, false);
          }

          @Override public void setLoading(boolean is) {

          }
        });

    RxView.clicks(mPswClose)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new SimpleSubscriber<Void>() {
          @Override public void onSuccess(Void _void) {
            mPswEd.setText("");
            ViewUtils.setButtonEnabled(mLoginBnt, false);
          }

          @Override public void setLoading(boolean is) {

          }
        });

    RxCompoundButton.checkedChanges(mPswCb).subscribe(new SimpleSubscriber<Boolean>() {
      @Override public void onSuccess(Boolean pwdVisible) {
        if (pwdVisible) {
          mPswEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
          mPswEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back after the last character once the display mode has changed.
        mPswEd.setSelection(mPswEd.length());
      }

      @Override public void setLoading(boolean is) {

      }
    });

    /** 根据手机号输入切换清除按钮和登录按钮状态 */
    RxTextView.textChanges(mPhoneEd).subscribe(new SimpleSubscriber<CharSequence>() {
      @Override public void onSuccess(CharSequence s) {
        // Whitespace-only input counts as empty. In SMS mode a phone alone enables the button; in
        // password mode the password must also be filled, so a typed phone with a blank password
        // leaves the button disabled.
        if (!s.toString().trim().isEmpty()) {
          mPhoneClose.setVisibility(View.VISIBLE);
          if (!isPasswordMode) {
            ViewUtils.setButtonEnabled(mLoginBnt, true);
          } else {
            updateLoginButtonForPassword();
          }
        } else {
          mPhoneClose.setVisibility(View.GONE);
          ViewUtils.setButtonEnabled(mLoginBnt, false);
        }
      }

      @Override public void setLoading(boolean is) {

      }
    });

    RxTextView.textChanges(mPswEd).subscribe(new SimpleSubscriber<CharSequence>() {
      @Override public void onSuccess(CharSequence s) {
        if (!s.toString().trim().isEmpty()) {
          mPswClose.setVisibility(View.VISIBLE);
          updateLoginButtonForPassword();
        } else {
          mPswClose.setVisibility(View.GONE);
          ViewUtils.setButtonEnabled(mLoginBnt, false);
        }
      }

      @Override public void setLoading(boolean is) {

      }
    });

    RxView.clicks(mLoginBnt)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new SimpleSubscriber<Void>() {
          @Override public void onSuccess(Void _void) {
            // Checks run in order: the phone format is checked first in both modes, then the mode
            // decides between requesting a code and a password login. The loading view stays up
            // until the presenter calls hideLoading.
            if (!PhoneUtils.isPhoneNumber(getPhone())) {
              ToastUtils.show(LoginAct.this, "啊哦~手机号码格式不对哦");
            } else if (!isPasswordMode) {
              mLoadingView.setVisibility(View.VISIBLE);
              presenter.sendCode(getPhone());
            } else {
              // Length is measured after trimming, so " abc12 " counts as 5 characters and is
              // rejected without contacting the presenter.
              if (getPassword().length() < 6) {
                ToastUtils.show(LoginAct.this, "啊哦~密码长度不正确");
                return;
              }
              mLoadingView.setVisibility(View.VISIBLE);
              presenter.loginWithPassword(getPhone(), getPassword());
            }
          }

          @Override public void setLoading(boolean is) {

          }
        });
    // Sets the starting button state for SMS mode from the phone prefilled in initView; for
    // example, an empty stored number leaves the button disabled.
    updateLoginButtonForSms();
  }

  @Override protected void initPresenter() {
    presenter = new RegisterPresenter(LoginAct.this, this);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Matches on the result code alone, whatever request code started the child, and passes 10 on
    // to this screen's caller before closing.
    if (resultCode == 11) {
      setResult(10);
      finish();
    }
  }

  @Override public void finish() {
    super.finish();
    // afterFinish runs after the framework's finish call on every path that closes this screen,
    // including onActivityResult and onLoginFinished.
    afterFinish();
  }

  @Override public void goToInputCode() {
    Intent intent = new Intent(LoginAct.this, InputCodeAct.class);
    // Launch extras are kept and extended rather than replaced, so flags such as isApply reach the
    // code screen along with the phone. The request code 11 is the same number that
    // onActivityResult checks as a result code.
    if (loginExtras == null) {
      loginExtras = new Bundle();
    }
    loginExtras.putString("phone", getPhone());
    intent.putExtras(loginExtras);
    startActivityForResult(intent, 11);
  }

  @Override public void hideLoading() {
    mLoadingView.setVisibility(View.GONE);
  }

  @Override public void onLoginFinished() {
    // getBoolean yields false when the key is absent, so result 10 is set only for callers that
    // passed isApply as true. finish runs either way.
    if (loginExtras != null && loginExtras.getBoolean("isApply")) {
      setResult(10);
    }
    finish();
  }
}
