/*
 * Wires the single view field of an ApplyLoanListAct: bind finds the apply_list_recycler view in
 * the source, casts it to XRecyclerView and stores it in mRecyclerView, and unbind sets that field
 * back to null.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.R;

public class ApplyLoanListAct$$ViewBinder<T extends ApplyLoanListAct> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.apply_list_recycler, "field 'mRecyclerView'");
        target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.apply_list_recycler, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target)
    {
        target.mRecyclerView = null;
    }
}
