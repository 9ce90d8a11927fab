package com.lordevel.app.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lordevel.app.util.StringUtils;

/**
 * <p>View helpers: enabled buttons, styled hint texts, the soft keyboard of an input.</p>
 */
public class ViewUtils {

    private static final float DISABLED_ALPHA = 0.5f;

    /** Enables or disables the button; a disabled one is drawn faded. */
    public static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }

    /** pre + mid + post, with the text appearance styleRes on mid; nulls count as "". */
    public static CharSequence buildStyledText(Context context, String pre, String mid, String post, int styleRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(StringUtils.nullToEmpty(pre));
        int start = builder.length();
        builder.append(StringUtils.nullToEmpty(mid));
        int end = builder.length();
        builder.append(StringUtils.nullToEmpty(post));
        if (end > start) {
            builder.setSpan(new TextAppearanceSpan(context, styleRes), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** show: focuses the input and opens the keyboard for it; otherwise closes the keyboard. */
    public static void setSoftInput(Activity activity, final EditText editText, boolean show) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // The input may not be attached yet; asking after layout finds its window.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
