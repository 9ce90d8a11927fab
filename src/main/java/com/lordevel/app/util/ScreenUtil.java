/*
 * Returns the display metrics of the context's resources, which hold screen size and density.
 */
package com.lordevel.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * <p>Screen size and density.</p>
 */
public class ScreenUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
