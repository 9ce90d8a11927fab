package com.lordevel.app.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * <p>Page transformer that folds pages like an accordion: a page leaving to the left shrinks
 * towards its left edge, one coming from the right grows from its right edge.</p>
 */
public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        float scale = position < 0 ? 1f + position : 1f - position;
        page.setScaleX(Math.max(0f, Math.min(1f, scale)));
    }
}
