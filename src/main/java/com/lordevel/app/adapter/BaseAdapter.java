/*
 * Generic RecyclerView adapter over a list of T that inflates one layout for every row and leaves
 * only field binding to subclasses. onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindHolder. These build the package's ViewHolder and call bindItem. bindHolder
 * also attaches a row click handler that reports to the listener set through
 * setOnItemClickListener.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {

    private int layoutId;

    protected OnItemClickListener listener;

    protected List<T> items;

    protected Context context;

    public BaseAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(context, layoutId, parent);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the subclass bindItem before wiring the click. The handler reads listener only when
     * tapped, so a listener set after binding still gets clicks. The item and position it reports
     * are the ones captured at this bind.
     */
    public void bindHolder(ViewHolder holder, final int position) {
        final T item = items.get(position);
        bindItem(holder, item, position);
        final View itemView = holder.itemView;
        if (null != itemView) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onItemClick(itemView, item, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract void bindItem(ViewHolder holder, T item, int position);

    public interface OnItemClickListener {
        void onItemClick(View view, Object item, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}
