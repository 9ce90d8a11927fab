package com.lordevel.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.util.DensityUtils;

/**
 * <p>One row with a label on the left and a value on the right. The label is the android:text
 * given in the layout; the value is set with setRightText.</p>
 */
public class TextLeftRightView extends LinearLayout {

    private final TextView rightView;

    public TextLeftRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Only android.R.attr.text is requested, so index 0 of the returned array is that
        // attribute. When the layout gives no text, getText returns null and the left view stays
        // empty.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence leftText = array.getText(0);
        array.recycle();

        TextView leftView = createText(context, ContextCompat.getColor(context, R.color.text_grey));
        leftView.setText(leftText);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightView = createText(context, ContextCompat.getColor(context, R.color.text_dark));
        rightView.setGravity(Gravity.END);
        rightView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 makes the right view fill whatever the wrap-content label leaves.
        // A long value is then cut at its end with an ellipsis instead of pushing the label aside.
        LayoutParams rightParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        // dp2px turns 12 dp into pixels for the gap between the label and the value.
        rightParams.leftMargin = DensityUtils.dp2px(context, 12);
        addView(rightView, rightParams);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    private static TextView createText(Context context, int color) {
        TextView textView = new TextView(context);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setSingleLine(true);
        return textView;
    }
}
