/*
 * Converts dp to whole pixels with the display density.
 */
package com.lordevel.app.util;

import android.content.Context;

/**
 * <p>dp to pixel conversion.</p>
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }
}
