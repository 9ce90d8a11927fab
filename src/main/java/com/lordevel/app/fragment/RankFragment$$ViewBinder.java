/*
 * Binds RankFragment's title TextView, XRecyclerView and RadioGroup to its fields by looking up
 * main_title, rank_recycler and recuit_rg in the given source through ButterKnife's Finder, and
 * sets all three back to null on unbind.
 */
package com.lordevel.app.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.R;

public class RankFragment$$ViewBinder<T extends RankFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent and castView checks the view's type, so the
    // layout must hold all three ids with these view types.
    view = (View) finder.findRequiredView(source, R.id.main_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.main_title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.rank_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.rank_recycler, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.recuit_rg, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) finder.castView(view, R.id.recuit_rg, "field 'mRadioGroup'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mRecyclerView = null;
    target.mRadioGroup = null;
  }
}
