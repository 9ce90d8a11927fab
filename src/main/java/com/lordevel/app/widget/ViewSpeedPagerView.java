package com.lordevel.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * <p>ViewPager whose page change takes a set time (setDuration) and whose swiping can be switched
 * off (setPagingEnabled). The time is applied by replacing ViewPager's private scroller.</p>
 */
public class ViewSpeedPagerView extends ViewPager {

    private SpeedScroller scroller;

    private boolean pagingEnabled = true;

    public ViewSpeedPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new SpeedScroller(context, new DecelerateInterpolator());
            field.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The pager keeps its own scroller and speed.
            scroller = null;
        }
    }

    /** Milliseconds each page change takes; 0 jumps at once. */
    public void setDuration(int ms) {
        if (scroller != null) {
            scroller.duration = ms;
        }
    }

    /** false: touches no longer swipe pages (setCurrentItem still works). */
    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    /** Scroller that ignores the duration ViewPager asks for and uses its own. */
    private static class SpeedScroller extends Scroller {

        int duration = 250;

        SpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
