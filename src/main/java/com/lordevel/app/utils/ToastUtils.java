/*
 * Shows toast messages; each overload ends in the string version, which maps the boolean to the
 * long or short duration.
 */
package com.lordevel.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * <p>Shows a toast; the boolean asks for the long duration.</p>
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        // Defaults to the short duration.
        show(context, msg, false);
    }

    public static void show(Context context, String msg, boolean longDuration) {
        Toast.makeText(context, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId, boolean longDuration) {
        // Resolves the string resource first, then shows it.
        show(context, context.getString(resId), longDuration);
    }
}
