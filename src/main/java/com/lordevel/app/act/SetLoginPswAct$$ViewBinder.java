/*
 * Connects the six widgets of the password-setting screen to the matching fields of its activity,
 * and clears them again. bind finds each view by resource id in the source, casts it to the
 * field's type and stores it on the target. unbind nulls the same six fields, so the views are no
 * longer held through them.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.R;

public class SetLoginPswAct$$ViewBinder<T extends SetLoginPswAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws, rather than returning null, when the id is absent, and its message
    // quotes the field name. So a layout that drops one of these ids fails here, while binding,
    // not later.
    view = finder.findRequiredView(source, R.id.set_login_psw_hint, "field 'mHint'");
    target.mHint = finder.castView(view, R.id.set_login_psw_hint, "field 'mHint'");
    view = finder.findRequiredView(source, R.id.set_login_psw_ed, "field 'mPswEd'");
    target.mPswEd = finder.castView(view, R.id.set_login_psw_ed, "field 'mPswEd'");
    view = finder.findRequiredView(source, R.id.set_login_psw_close, "field 'mPswClose'");
    target.mPswClose = finder.castView(view, R.id.set_login_psw_close, "field 'mPswClose'");
    view = finder.findRequiredView(source, R.id.set_login_psw_cb, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.set_login_psw_cb, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.set_login_psw_btn, "field 'mBtn'");
    target.mBtn = finder.castView(view, R.id.set_login_psw_btn, "field 'mBtn'");
    view = finder.findRequiredView(source, R.id.set_login_psw_lv, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.set_login_psw_lv, "field 'mLoadingView'");
  }

  /**
   * After this runs, any listener that still touches these fields sees null, so it must run only
   * once the screen's callbacks are finished.
   */
  @Override public void unbind(T target) {
    target.mHint = null;
    target.mPswEd = null;
    target.mPswClose = null;
    target.mCheckBox = null;
    target.mBtn = null;
    target.mLoadingView = null;
  }
}
