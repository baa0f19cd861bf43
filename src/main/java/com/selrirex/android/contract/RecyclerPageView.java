package com.selrirex.android.contract;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.selrirex.android.base.BaseListAdapter;

/**
 * A paged list screen: BaseListPresenter renders each page into its adapter and list.
 */
public interface RecyclerPageView<T> extends LoadView {
    BaseListAdapter<T> getAdapter();

    RecyclerView getRecyclerView();

    SwipeRefreshLayout getRefreshLayout();
}
