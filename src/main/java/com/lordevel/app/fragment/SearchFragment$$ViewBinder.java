/*
 * Binds SearchFragment's ten views to its fields through ButterKnife's Finder: the filter grid
 * container and its overlay, the filter radio group and its three buttons, the grid, the search
 * bar, the loading view and the product recycler. Each lookup uses findRequiredView, so a missing
 * id stops binding, and unbind sets the same ten fields back to null so the fragment keeps no view
 * references once its layout is released.
 */
package com.lordevel.app.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.R;
import com.lordevel.app.widget.LoadingView;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.search_grid_view_layout, "field 'mGridViewLayout'");
    target.mGridViewLayout = (LinearLayout) finder.castView(view, R.id.search_grid_view_layout, "field 'mGridViewLayout'");
    // mOverlay is stored without a cast, so any view type may carry search_grid_view_v.
    view = (View) finder.findRequiredView(source, R.id.search_grid_view_v, "field 'mOverlay'");
    target.mOverlay = view;
    view = (View) finder.findRequiredView(source, R.id.search_rg, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) finder.castView(view, R.id.search_rg, "field 'mRadioGroup'");
    // search_left, search_right and search_sort are the ids that onFilterChecked matches to open
    // the amount, tag and order filters.
    view = (View) finder.findRequiredView(source, R.id.search_left, "field 'mLeftRb'");
    target.mLeftRb = (RadioButton) finder.castView(view, R.id.search_left, "field 'mLeftRb'");
    view = (View) finder.findRequiredView(source, R.id.search_right, "field 'mRightRb'");
    target.mRightRb = (RadioButton) finder.castView(view, R.id.search_right, "field 'mRightRb'");
    view = (View) finder.findRequiredView(source, R.id.search_sort, "field 'mSortRb'");
    target.mSortRb = (RadioButton) finder.castView(view, R.id.search_sort, "field 'mSortRb'");
    view = (View) finder.findRequiredView(source, R.id.search_grid_view, "field 'mGridView'");
    target.mGridView = (GridView) finder.castView(view, R.id.search_grid_view, "field 'mGridView'");
    view = (View) finder.findRequiredView(source, R.id.search_bar, "field 'mSearchBar'");
    target.mSearchBar = (LinearLayout) finder.castView(view, R.id.search_bar, "field 'mSearchBar'");
    // mLoadingView is the view that SearchFragment.hideLoading sets to GONE.
    view = (View) finder.findRequiredView(source, R.id.search_lv, "field 'mLoadingView'");
    target.mLoadingView = (LoadingView) finder.castView(view, R.id.search_lv, "field 'mLoadingView'");
    view = (View) finder.findRequiredView(source, R.id.search_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.search_recycler, "field 'mRecyclerView'");
  }

  /**
   * Clears every field set in bind, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.mGridViewLayout = null;
    target.mOverlay = null;
    target.mRadioGroup = null;
    target.mLeftRb = null;
    target.mRightRb = null;
    target.mSortRb = null;
    target.mGridView = null;
    target.mSearchBar = null;
    target.mLoadingView = null;
    target.mRecyclerView = null;
  }
}
