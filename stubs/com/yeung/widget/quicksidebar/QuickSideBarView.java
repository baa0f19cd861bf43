// Stand-in for the maker's unserved widget library (com.yeung.widget.quicksidebar): a letter side bar.
package com.yeung.widget.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yeung.widget.quicksidebar.listener.OnQuickSideBarTouchListener;

/**
 * A vertical bar of the letters A to Z and #; touching or sliding over it reports the letter
 * under the finger.
 */
public class QuickSideBarView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnQuickSideBarTouchListener listener;
    private int touchedIndex = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(24 * density) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(16 * density * LETTERS.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        paint.setTextSize(Math.min(itemHeight * 0.8f, 14 * density));
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? 0xFF2196F3 : 0xFF666666);
            paint.setFakeBoldText(i == touchedIndex);
            float baseline = getPaddingTop() + itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float itemHeight = itemHeight();
        int index = itemHeight <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            if (listener != null) {
                listener.onLetterTouching(false);
            }
        } else {
            if (action == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onLetterTouching(true);
            }
            if (index != touchedIndex) {
                touchedIndex = index;
                if (listener != null) {
                    listener.onLetterChanged(LETTERS[index], index,
                            getPaddingTop() + itemHeight * index + itemHeight / 2);
                }
            }
        }
        invalidate();
        return true;
    }
}
