// Stand-in for the maker's unserved widget library (com.yeung.widget.pageview): dots for a PageView's pages.
package com.yeung.widget.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of one dot per page, drawn with the drawable given; the current page's dot is selected
 * (so a selector drawable with state_selected tells it apart).
 */
public class PageIndicatorView extends LinearLayout {
    private int drawableId;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * Shows pageCount dots with the given page selected.
     */
    public void setup(int pageCount, int selectedPage) {
        removeAllViews();
        int margin = Math.round(3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(drawableId);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
        setSelectedPage(selectedPage);
    }

    public void setSelectedPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == page);
        }
    }
}
