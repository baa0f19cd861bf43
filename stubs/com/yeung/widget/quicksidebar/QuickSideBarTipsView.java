// Stand-in for the maker's unserved widget library (com.yeung.widget.quicksidebar): the side bar's letter bubble.
package com.yeung.widget.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the letter touched on a QuickSideBarView in a round bubble at the letter's height
 * (the view is meant to stand beside the bar, from the same top).
 */
public class QuickSideBarTipsView extends View {
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private String letter = "";
    private float centerY;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 28 * density;
        bubblePaint.setColor(0xCC333333);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28 * density);
    }

    /**
     * Shows the letter with the bubble centred at y (kept inside the view).
     */
    public void setText(String letter, int position, float y) {
        this.letter = letter;
        this.centerY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() - radius;
        float y = Math.max(radius, Math.min(getHeight() - radius, centerY));
        canvas.drawCircle(x, y, radius, bubblePaint);
        canvas.drawText(letter, x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
