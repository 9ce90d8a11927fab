/*
 * Finds each view that LoginAct's bound fields need in the login layout, casts it to the field's
 * type and stores it on the activity, then clears those same fields again on unbind. The twelve
 * ids looked up in bind match the twelve fields nulled in unbind, so a field added to one method
 * must also be added to the other.
 */
package com.lordevel.app.act;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.R;
import com.lordevel.app.widget.LoadingView;

public class LoginAct$$ViewBinder<T extends com.lordevel.app.act.LoginAct>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a layout that lacks any of these ids makes bind fail at
   * that point instead of leaving a null field. The quoted text names the field in that failure.
   * The single local view is reused for every lookup, and castView converts it to whatever type
   * the target field declares, for example a TextView for mLoginPswBtn and a LoadingView for
   * mLoadingView.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_pwd_btn, "field 'mLoginPswBtn'");
    target.mLoginPswBtn = finder.castView(view, R.id.login_pwd_btn, "field 'mLoginPswBtn'");
    view = finder.findRequiredView(source, R.id.login_sms_login_btn, "field 'mLoginSmsBtn'");
    target.mLoginSmsBtn = finder.castView(view, R.id.login_sms_login_btn, "field 'mLoginSmsBtn'");
    view = finder.findRequiredView(source, R.id.login_forget_pwd_btn, "field 'mForgetPsdBnt'");
    target.mForgetPsdBnt = finder.castView(view, R.id.login_forget_pwd_btn, "field 'mForgetPsdBnt'");
    view = finder.findRequiredView(source, R.id.login_phone_ed, "field 'mPhoneEd'");
    target.mPhoneEd = finder.castView(view, R.id.login_phone_ed, "field 'mPhoneEd'");
    view = finder.findRequiredView(source, R.id.login_phone_close, "field 'mPhoneClose'");
    target.mPhoneClose = finder.castView(view, R.id.login_phone_close, "field 'mPhoneClose'");
    view = finder.findRequiredView(source, R.id.login_psw_ed, "field 'mPswEd'");
    target.mPswEd = finder.castView(view, R.id.login_psw_ed, "field 'mPswEd'");
    view = finder.findRequiredView(source, R.id.login_psw_close, "field 'mPswClose'");
    target.mPswClose = finder.castView(view, R.id.login_psw_close, "field 'mPswClose'");
    view = finder.findRequiredView(source, R.id.login_psw_cb, "field 'mPswCb'");
    target.mPswCb = finder.castView(view, R.id.login_psw_cb, "field 'mPswCb'");
    view = finder.findRequiredView(source, R.id.login_psw_btn_layout, "field 'mPswBtnLayout'");
    target.mPswBtnLayout = finder.castView(view, R.id.login_psw_btn_layout, "field 'mPswBtnLayout'");
    view = finder.findRequiredView(source, R.id.login_psw_ed_layout, "field 'mPswEdLayout'");
    target.mPswEdLayout = finder.castView(view, R.id.login_psw_ed_layout, "field 'mPswEdLayout'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'mLoginBnt'");
    target.mLoginBnt = finder.castView(view, R.id.login_btn, "field 'mLoginBnt'");
    view = finder.findRequiredView(source, R.id.login_lv, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.login_lv, "field 'mLoadingView'");
  }

  /**
   * Drops every reference set in bind so the activity no longer holds its views. The fields are
   * null afterwards and must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mLoginPswBtn = null;
    target.mLoginSmsBtn = null;
    target.mForgetPsdBnt = null;
    target.mPhoneEd = null;
    target.mPhoneClose = null;
    target.mPswEd = null;
    target.mPswClose = null;
    target.mPswCb = null;
    target.mPswBtnLayout = null;
    target.mPswEdLayout = null;
    target.mLoginBnt = null;
    target.mLoadingView = null;
  }
}
