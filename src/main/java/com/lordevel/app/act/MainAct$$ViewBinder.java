/*
 * Looks up the radio group and the home and search buttons in MainAct's layout, assigns them to
 * its fields, and nulls the same three fields on unbind. If any of the three ids is missing from
 * the layout, bind fails. The main_self button that MainAct switches on is not bound here.
 */
package com.lordevel.app.act;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lordevel.R;

public class MainAct$$ViewBinder<T extends com.lordevel.app.act.MainAct>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_rg, "field 'mRg'");
    target.mRg = finder.castView(view, R.id.main_rg, "field 'mRg'");
    view = finder.findRequiredView(source, R.id.main_home, "field 'mMainRb'");
    target.mMainRb = finder.castView(view, R.id.main_home, "field 'mMainRb'");
    view = finder.findRequiredView(source, R.id.main_search, "field 'mSearchRb'");
    target.mSearchRb = finder.castView(view, R.id.main_search, "field 'mSearchRb'");
  }

  @Override public void unbind(T target) {
    target.mRg = null;
    target.mMainRb = null;
    target.mSearchRb = null;
  }
}
