// Stand-in for the maker's unserved widget library (com.yeung.widget.pageview): a pager of item grids.
package com.yeung.widget.pageview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Shows a list of items as swipeable pages, each a grid of pageGridCount cells in numColumns
 * columns. Cells past the end of the list are bound with a null item. Without a fixed height the
 * pager is as tall as its tallest page.
 */
public class PageView extends ViewPager {

    /**
     * Supplies the items and binds each cell, inflated from getLayoutId().
     */
    public interface PageAdapter<T, VH> {
        int getLayoutId();

        List<T> getPages();

        VH newHolder(View view);

        void bindItem(VH holder, T item, int index);
    }

    /**
     * Told when a cell holding an item is tapped, with the item's index in the list.
     */
    public interface OnItemClickListener<T> {
        void openBoard(int index, T item);
    }

    public interface OnPageSelectListener {
        void onPageChanged(int page);
    }

    private int pageGridCount = 8;
    private int numColumns = 4;
    private OnPageSelectListener pageSelectListener;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageSelectListener != null) {
                    pageSelectListener.onPageChanged(position);
                }
            }
        });
    }

    public void setPageGridCount(int count) {
        pageGridCount = count;
    }

    public void setNumColumns(int columns) {
        numColumns = columns;
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    /**
     * Shows the adapter's items and returns the number of pages.
     */
    public <T, VH> int bindAdapter(final PageAdapter<T, VH> adapter, final OnItemClickListener<T> listener) {
        final List<T> items = adapter.getPages();
        final int pageCount = (items.size() + pageGridCount - 1) / pageGridCount;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                LinearLayout grid = new LinearLayout(getContext());
                grid.setOrientation(LinearLayout.VERTICAL);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                LinearLayout row = null;
                for (int cell = 0; cell < pageGridCount; cell++) {
                    if (cell % numColumns == 0) {
                        row = new LinearLayout(getContext());
                        grid.addView(row, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                    final int index = page * pageGridCount + cell;
                    final T item = index < items.size() ? items.get(index) : null;
                    View view = inflater.inflate(adapter.getLayoutId(), row, false);
                    row.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                    adapter.bindItem(adapter.newHolder(view), item, index);
                    if (item != null && listener != null) {
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.openBoard(index, item);
                            }
                        });
                    }
                }
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                container.removeView((View) object);
            }
        });
        return pageCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
