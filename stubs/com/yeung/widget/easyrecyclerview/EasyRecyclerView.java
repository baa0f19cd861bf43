// Stand-in for the maker's unserved widget library (com.yeung.widget): the app's list view.
package com.yeung.widget.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A RecyclerView that lays its rows out in a vertical list unless given another layout manager.
 * A tap where no row lies is a click on the list itself.
 */
public class EasyRecyclerView extends RecyclerView {

    private final GestureDetector tapDetector;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean tap = tapDetector.onTouchEvent(e) && findChildViewUnder(e.getX(), e.getY()) == null;
        boolean handled = super.dispatchTouchEvent(e);
        if (tap) {
            performClick();
        }
        return handled;
    }
}
