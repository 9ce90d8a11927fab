/*
 * Applies a given layout manager to an XRecyclerView list; the caller builds and keeps the
 * manager.
 */
package com.lordevel.app.utils;

import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * <p>Common set-up of the product lists.</p>
 */
public class RecyclerViewUtils {

    public static void setLayoutManager(XRecyclerView recyclerView, LinearLayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }
}
