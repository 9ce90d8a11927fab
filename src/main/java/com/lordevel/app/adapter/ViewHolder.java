/*
 * RecyclerView holder that inflates a layout and looks up child views by id, caching each lookup
 * in a SparseArray so repeated binds skip findViewById. The text setters return the holder for
 * chaining and do nothing when the id is not found.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    private View rootView;

    public ViewHolder(View view) {
        super(view);
        rootView = view;
        views = new SparseArray<>();
    }

    public static ViewHolder create(Context context, int layoutId, ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the view the parent's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    public View findView(int id) {
        View view = views.get(id);
        if (null == view) {
            view = rootView.findViewById(id);
            // A missing id stores null, which reads back as a miss, so the search is simply
            // repeated next time.
            views.put(id, view);
        }
        return view;
    }

    public ViewHolder setTextById(int id, int textId) {
        TextView textView = (TextView) findView(id);
        if (null != textView) {
            textView.setText(textId);
        }
        return this;
    }

    public ViewHolder setText(int id, String item) {
        TextView textView = (TextView) findView(id);
        if (null != textView) {
            textView.setText(item);
        }
        return this;
    }
}
