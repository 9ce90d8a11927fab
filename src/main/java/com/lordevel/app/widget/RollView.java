package com.lordevel.app.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lordevel.R;

import java.util.List;

/**
 * <p>Vertical text flipper: shows one line at a time and rolls up to the next line every few
 * seconds, starting over after the last one.</p>
 */
public class RollView extends ViewFlipper {

    private static final int INTERVAL_MS = 3000;

    private static final int ROLL_MS = 300;

    public RollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
        setInAnimation(roll(1f, 0f));
        setOutAnimation(roll(0f, -1f));
    }

    /** Replaces the lines; with more than one line the rolling starts. */
    public void setContent(List<String> lines) {
        stopFlipping();
        removeAllViews();
        for (String line : lines) {
            addView(createLine(line));
        }
        if (lines.size() > 1) {
            startFlipping();
        }
    }

    private TextView createLine(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_dark));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /** Moves a line vertically, from and to given as fractions of its own height. */
    private Animation roll(float from, float to) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(ROLL_MS);
        return animation;
    }
}
