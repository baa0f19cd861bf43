// Stand-in for the maker's unserved widget library (com.yeung.widget.fancybuttons): a bordered button with an icon.
package com.yeung.widget.fancybuttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A clickable text with a rounded border and an optional icon before the text.
 */
public class FancyButton extends AppCompatTextView {
    private final GradientDrawable border = new GradientDrawable();
    private final int borderWidth;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderWidth = Math.max(1, Math.round(density));
        border.setCornerRadius(4 * density);
        border.setColor(Color.TRANSPARENT);
        border.setStroke(borderWidth, getCurrentTextColor());
        setBackground(border);
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(Math.round(4 * density));
        setClickable(true);
    }

    public void setBorderColor(int color) {
        border.setStroke(borderWidth, color);
        invalidate();
    }

    public void setIconResource(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
