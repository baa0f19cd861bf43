// Stand-in for the maker's unserved widget library (com.yeung.widget): a tap listener for "back to top".
package com.yeung.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A touch listener that calls onTopClick when the view is tapped (pressed and released without
 * moving). It leaves the touch to the view as well, so the view's own clicks still work.
 */
public abstract class TopClickListener implements View.OnTouchListener {
    private float downX;
    private float downY;

    public abstract void onTopClick(View view);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A view that takes no clicks itself would not get the rest of the gesture.
                return !v.isClickable();
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    onTopClick(v);
                }
                return false;
            default:
                return false;
        }
    }
}
