package com.selrirex.android.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.selrirex.android.R;
import com.selrirex.android.callback.TimeListener;
import com.selrirex.android.contract.RecyclerPageView;
import com.selrirex.android.util.UiUtils;
import com.yeung.widget.decoration.ColorDividerDecoration;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;

/**
 * A paged list screen: pull to refresh asks onTime(0), scrolling to the end asks the next page,
 * and the first page loads when the screen is ready.
 */
public abstract class BaseRecyclerViewActivity<T> extends BaseToolbarLoadViewActivity
        implements RecyclerPageView<T>, TimeListener {

    protected EasyRecyclerView recyclerView;
    protected com.selrirex.android.ui.widget.SwipeRefreshLayout refreshLayout;
    protected int dividerSize;

    public int getDividerSize() {
        return dividerSize;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        recyclerView.addItemDecoration(new ColorDividerDecoration(this, RecyclerView.VERTICAL, getDividerSize(),
                getResources().getColor(R.color.dividerColor)));
        recyclerView.setAdapter(getAdapter());
        UiUtils.setupRefresh(refreshLayout, getAdapter(), this);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        if (shouldRefreshOnStart()) {
            onTime(0);
        }
    }

    /** Whether the first page loads as soon as the screen is ready. */
    protected boolean shouldRefreshOnStart() {
        return true;
    }

    @Override
    public void refreshData() {
        onTime(0);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
