/*
 * Connects the six views of the settings screen to its activity's fields, and clears them again.
 * bind finds each view by id, failing with the quoted field name if one is missing, then casts it
 * and assigns it. unbind nulls the same six fields, so the activity no longer holds the views.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.R;

public class SettingAct$$ViewBinder<T extends SettingAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_logout, "field 'mLogout'");
    target.mLogout = finder.castView(view, R.id.setting_logout, "field 'mLogout'");
    view = finder.findRequiredView(source, R.id.setting_version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.setting_version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.setting_lv, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.setting_lv, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.setting_psw, "field 'mSettingPsw'");
    target.mSettingPsw = finder.castView(view, R.id.setting_psw, "field 'mSettingPsw'");
    view = finder.findRequiredView(source, R.id.setting_about, "field 'mAbout'");
    target.mAbout = finder.castView(view, R.id.setting_about, "field 'mAbout'");
    view = finder.findRequiredView(source, R.id.setting_feedback, "field 'mFeedback'");
    target.mFeedback = finder.castView(view, R.id.setting_feedback, "field 'mFeedback'");
  }

  /**
   * Clears exactly the fields that bind set. Once it has run, code using mLoadingView or the other
   * fields would hit null.
   */
  @Override public void unbind(T target) {
    target.mLogout = null;
    target.mVersion = null;
    target.mLoadingView = null;
    target.mSettingPsw = null;
    target.mAbout = null;
    target.mFeedback = null;
  }
}
