// Stand-in for the maker's unserved widget library (com.yeung.widget): a layout that can refuse offsets.
package com.yeung.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A linear layout that, once setOffsetTopAndBottom(false) is called, ignores the vertical offsets
 * a parent applies (such as a collapsing toolbar's parallax), so it scrolls with its parent.
 */
public class NoOffsetLinearLayout extends LinearLayout {
    private boolean offsetTopAndBottom = true;

    public NoOffsetLinearLayout(Context context) {
        super(context);
    }

    public NoOffsetLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffsetTopAndBottom(boolean enabled) {
        offsetTopAndBottom = enabled;
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        if (offsetTopAndBottom) {
            super.offsetTopAndBottom(offset);
        }
    }
}
