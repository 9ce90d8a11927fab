package com.lordevel.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lordevel.R;

/**
 * <p>Vertical index bar of the city picker: "当前", "历史", "热门" and A to Z, one entry per row.
 * Touching or sliding over it reports the entry under the finger; lifting the finger reports the
 * release.</p>
 */
public class LetterView extends View {

    /** Told which entry is touched and when the touch ends. */
    public interface OnLetterListener {
        void onLetterSelected(String letter);

        void onLetterReleased();
    }

    private static final String[] ENTRIES = {"当前", "历史", "热门",
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnLetterListener listener;

    /** Index of the entry under the finger, -1 when not touched. */
    private int touchedIndex = -1;

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setOnLetterListener(OnLetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchedIndex != -1) {
            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.divider_grey));
        }
        float rowHeight = (float) getHeight() / ENTRIES.length;
        float x = getWidth() / 2f;
        // Baseline that centres the text vertically in its row.
        float offset = (rowHeight - paint.ascent() - paint.descent()) / 2f;
        for (int i = 0; i < ENTRIES.length; i++) {
            paint.setColor(i == touchedIndex ? ContextCompat.getColor(getContext(), R.color.brand_blue)
                    : Color.parseColor("#424242"));
            canvas.drawText(ENTRIES[i], x, rowHeight * i + offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) (event.getY() / getHeight() * ENTRIES.length);
                index = Math.max(0, Math.min(ENTRIES.length - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    listener.onLetterSelected(ENTRIES[index]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                listener.onLetterReleased();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
