package com.lordevel.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lordevel.R;

/**
 * <p>Fills a RadioGroup with page indicator dots, one RadioButton per page, the first checked.</p>
 */
public class IndicatorUtil {

    private static final float DOT_SIZE_DP = 8f;

    /** Replaces the group's children with count dots, spacingPx apart, the first one checked. */
    public static void addIndicators(Context context, RadioGroup group, int spacingPx, int count) {
        group.removeAllViews();
        group.clearCheck();
        int size = DensityUtils.dp2px(context, DOT_SIZE_DP);
        for (int i = 0; i < count; i++) {
            RadioButton dot = new RadioButton(context);
            dot.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            dot.setBackgroundResource(R.drawable.indicator_dot);
            dot.setPadding(0, 0, 0, 0);
            // The dots follow the pages; a tap on a dot changes nothing.
            dot.setClickable(false);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
            params.leftMargin = spacingPx / 2;
            params.rightMargin = spacingPx - spacingPx / 2;
            group.addView(dot, params);
        }
        // Checked through the group after adding: the group gives each dot its id while adding,
        // and only checks by id keep the dots exclusive.
        if (count > 0) group.check(group.getChildAt(0).getId());
        group.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
