/*
 * Wires the single view field of a CollectLoanListAct: bind finds the view with id
 * apply_list_recycler, the same id the apply list uses, and casts it into mRecyclerView, and
 * unbind clears that field.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.R;

public class CollectLoanListAct$$ViewBinder<T extends CollectLoanListAct> implements ButterKnife.ViewBinder<T>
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
