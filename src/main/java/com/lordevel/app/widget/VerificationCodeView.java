/*
 * Shows a code of up to four digits in a row of four boxes, while the digits are really typed into
 * a transparent, number-only EditText stretched over the whole frame. After every edit, the
 * watcher copies the text into the boxes and compares the new length with the one remembered from
 * the previous edit. It then tells the listener either that a digit was removed or that the fourth
 * digit arrived. The listener must be set before the first edit, because the watcher calls it
 * without checking for null.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.util.DensityUtils;

/**
 * <p>Input for a 4-digit code: four boxes show the digits, typed into an invisible EditText that
 * lies over them. The listener hears when the fourth digit is typed and when a digit is
 * deleted.</p>
 */
public class VerificationCodeView extends FrameLayout {

    /** submitCode: all four digits are in; onCodeReset: a digit was deleted. */
    public interface OnInputCompleteListener {
        void submitCode();

        void onCodeReset();
    }

    private static final int CODE_LENGTH = 4;

    private final EditText editText;

    /**
     * One box per code position; showDigits rewrites all of them after each edit.
     */
    private final TextView[] boxes = new TextView[CODE_LENGTH];

    private OnInputCompleteListener listener;

    /**
     * Length after the previous edit. It starts at 0, so the first typed digit counts as growth,
     * not deletion.
     */
    private int lastLength;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int boxSize = DensityUtils.dp2px(context, 48);
        int boxMargin = DensityUtils.dp2px(context, 8);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setBackgroundResource(R.drawable.code_box);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxSize, boxSize);
            params.leftMargin = boxMargin;
            params.rightMargin = boxMargin;
            row.addView(box, params);
            boxes[i] = box;
        }
        // The row is added before the EditText, so the EditText sits on top and receives the
        // touches.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps at most four digits, so appending five characters stores only
        // the first four.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and background hide the real field, so only the boxes are seen.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits(s);
                int length = s.length();
                // Example: going from 1 digit to 0 calls onCodeReset, from 3 to 4 calls
                // submitCode, and from 1 to 2 calls neither. Replacing four digits with four
                // others keeps the length at 4, so submitCode fires again.
                boolean deleted = length < lastLength;
                lastLength = length;
                if (deleted) {
                    listener.onCodeReset();
                } else if (length == CODE_LENGTH) {
                    listener.submitCode();
                }
            }
        });
    }

    /**
     * Editing this EditText directly, by append or delete, goes through the same watcher, so the
     * boxes update and the listener fires.
     */
    public EditText getEt() {
        return editText;
    }

    /** The digits typed so far. */
    public String getInputContent() {
        return editText.getText().toString();
    }

    public void setInputCompleteListener(OnInputCompleteListener listener) {
        this.listener = listener;
    }

    private void showDigits(CharSequence digits) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Box i shows the i-th character, or is cleared when fewer digits exist, so a deletion
            // blanks the trailing boxes.
            boxes[i].setText(i < digits.length() ? String.valueOf(digits.charAt(i)) : "");
        }
    }
}
