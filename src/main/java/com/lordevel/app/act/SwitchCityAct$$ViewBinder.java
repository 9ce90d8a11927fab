/*
 * Connects the six views of the city picker to its activity's fields. bind finds each view by id,
 * failing with the quoted field name if one is missing, and casts it to the field's type: the
 * search input, the container over it, the letter index, the centered letter, the pinned header
 * and the list. unbind nulls all six fields.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.R;

public class SwitchCityAct$$ViewBinder<T extends SwitchCityAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sc_input, "field 'mInput'");
    target.mInput = finder.castView(view, R.id.sc_input, "field 'mInput'");
    view = finder.findRequiredView(source, R.id.sc_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.sc_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.sc_letter, "field 'mLetter'");
    target.mLetter = finder.castView(view, R.id.sc_letter, "field 'mLetter'");
    view = finder.findRequiredView(source, R.id.sc_center, "field 'mCenter'");
    target.mCenter = finder.castView(view, R.id.sc_center, "field 'mCenter'");
    view = finder.findRequiredView(source, R.id.sc_top, "field 'mTop'");
    target.mTop = finder.castView(view, R.id.sc_top, "field 'mTop'");
    view = finder.findRequiredView(source, R.id.sc_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.sc_recycler, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mInput = null;
    target.mContainer = null;
    target.mLetter = null;
    target.mCenter = null;
    target.mTop = null;
    target.mRecycler = null;
  }
}
