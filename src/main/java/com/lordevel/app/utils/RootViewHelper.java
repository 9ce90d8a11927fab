package com.lordevel.app.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>Makes the screen's own root view (the first child of the content view) keep clear of the
 * system bars, so the layout is never drawn under the status bar.</p>
 */
public class RootViewHelper {

    public static void attach(View contentView) {
        if (!(contentView instanceof ViewGroup)) return;
        ViewGroup content = (ViewGroup) contentView;
        if (content.getChildCount() == 0) return;
        View root = content.getChildAt(0);
        root.setFitsSystemWindows(true);
        ViewCompat.requestApplyInsets(root);
    }
}
