/*
 * Binds HomeFragment's three annotated view fields from the inflated layout. Each view is looked
 * up by id as required and cast to its field's type, so a missing id or a wrong type fails with a
 * message naming the field. unbind sets the same fields back to null.
 */
package com.lordevel.app.fragment;

import butterknife.ButterKnife;

import com.lordevel.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder,T target, Object source){
        android.view.View finder1 = (android.view.View) finder.findRequiredView(source, R.id.home_recycler,"field 'mRecyclerView'");
        target.mRecyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) finder.castView(finder1, R.id.home_recycler, "field 'mRecyclerView'");
        android.view.View finder2 = (android.view.View) finder.findRequiredView(source, R.id.home_more,"field 'mMore'");
        target.mMore = (android.widget.TextView) finder.castView(finder2, R.id.home_more, "field 'mMore'");
        android.view.View finder3 = (android.view.View) finder.findRequiredView(source, R.id.home_city,"field 'mCity'");
        target.mCity = (android.widget.TextView) finder.castView(finder3, R.id.home_city, "field 'mCity'");

    }

    public void unbind(T target){
        target.mRecyclerView = null;
        target.mMore = null;
        target.mCity = null;

    }
}
