package com.lordevel.app.adapter.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>Holder of a ListView/GridView row: inflates the row once, keeps itself in the row's tag and
 * caches child-view lookups by id.</p>
 */
public class ItemHolder {

    private SparseArray<View> views;

    private View convertView;

    private ItemHolder(View convertView) {
        this.convertView = convertView;
        views = new SparseArray<>();
        convertView.setTag(this);
    }

    /** The holder of a recycled row, or a new one around a freshly inflated layoutId. */
    public static ItemHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ItemHolder(view);
        }
        return (ItemHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (null == view) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
