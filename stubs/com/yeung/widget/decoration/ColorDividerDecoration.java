// Stand-in for the maker's unserved widget library (com.yeung.widget): coloured dividers between list rows.
package com.yeung.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a divider of the given size and colour before each row from the start position on (rows
 * side by side for RecyclerView.HORIZONTAL, stacked for VERTICAL).
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    /** Divider mode flag: a divider after the last row too. */
    public static final int MODE_END = 2;

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();
    private int startPosition = 1;
    private int dividerMode = 0;

    public ColorDividerDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    public ColorDividerDecoration setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public ColorDividerDecoration setDividerMode(int dividerMode) {
        this.dividerMode = dividerMode;
        return this;
    }

    private boolean hasBefore(int position) {
        return position >= startPosition;
    }

    private boolean hasAfter(int position, int count) {
        return (dividerMode & MODE_END) != 0 && position == count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int before = hasBefore(position) ? size : 0;
        int after = hasAfter(position, state.getItemCount()) ? size : 0;
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int left = (int) child.getX();
            int top = (int) child.getY();
            int right = left + child.getWidth();
            int bottom = top + child.getHeight();
            if (orientation == RecyclerView.HORIZONTAL) {
                if (hasBefore(position)) {
                    c.drawRect(left - size, top, left, bottom, paint);
                }
                if (hasAfter(position, state.getItemCount())) {
                    c.drawRect(right, top, right + size, bottom, paint);
                }
            } else {
                if (hasBefore(position)) {
                    c.drawRect(left, top - size, right, top, paint);
                }
                if (hasAfter(position, state.getItemCount())) {
                    c.drawRect(left, bottom, right, bottom + size, paint);
                }
            }
        }
    }
}
