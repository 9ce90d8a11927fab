/*
 * Base for android.widget adapters that show a list of T with one layout. getView obtains an
 * ItemHolder from ItemHolder.get with the recycled view and layout id, lets the subclass fill it
 * through bindView, then returns the holder's convert view.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lordevel.app.adapter.holder.ItemHolder;

import java.util.List;

public abstract class LayoutListAdapter<T> extends android.widget.BaseAdapter {

    private int layoutId;

    private List<T> items;

    protected Context context;

    public LayoutListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    protected abstract void bindView(ItemHolder holder, int position, T t);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = ItemHolder.get(context, convertView, parent, layoutId);
        bindView(holder, position, getItem(position));
        return holder.getConvertView();
    }
}
