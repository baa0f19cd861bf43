// Stand-in for the maker's unserved widget library (com.yeung.widget): a RecyclerView adapter with header, item and footer rows and paging.
package com.yeung.widget.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows run headers, then the items (or the empty view when there are none), then footers. Binding
 * the last item while load-more is enabled asks the listener for the next page once; it is not
 * asked again until the load-more state is reset.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    protected boolean loadMoreEnabled = false;
    protected boolean loadingMore = false;
    protected int pageSize = 0;
    /** 0: paged, binding the last item loads the next page; 1: plain, never asking for more. */
    private int mode = 0;
    private OnLoadMoreListener onLoadMoreListener;
    private List<T> data;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /** Each header, footer and empty view gets a view type of its own, below any layout id. */
    private final Map<View, Integer> viewTypes = new HashMap<>();
    private int nextViewType = -1000;
    private View emptyView;
    private boolean emptyEnabled;
    private boolean emptyWithHeaders;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadMoreAdapter(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    protected abstract int getDataViewType(int index);

    protected abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindData(RecyclerView.ViewHolder holder, int index, int position);

    public List<T> getData() {
        return data;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
        if (pageSize > 0 && this.data.size() < pageSize) {
            loadMoreEnabled = false;
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return getData();
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    /**
     * Appends a page; a page shorter than the page size ends paging.
     */
    public void addItems(List<T> items) {
        data.addAll(items);
        if (pageSize > 0 && items.size() < pageSize) {
            loadMoreEnabled = false;
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        addItem(data.size(), item);
    }

    public void addItem(int index, T item) {
        data.add(index, item);
        notifyDataSetChanged();
    }

    /**
     * The item at an adapter position, counting the header rows.
     */
    public T getItem(int position) {
        return data.get(position - headers.size());
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    /**
     * Drops the footer rows and any load in progress; the items stay until they are replaced.
     */
    public void clearData() {
        footers.clear();
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void addHeader(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void removeHeader(View view) {
        if (headers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    /**
     * Removes a header or footer row.
     */
    public void removeView(View view) {
        if (headers.remove(view) | footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    /**
     * With enabled set, emptyView fills the item rows while there are no items; withHeaders lets it
     * show beside header and footer rows too.
     */
    public void setEmptyView(boolean enabled, boolean withHeaders, View emptyView) {
        this.emptyEnabled = enabled;
        this.emptyWithHeaders = withHeaders;
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Forgets a load in progress, so the end of the list may ask again.
     */
    public void resetLoadMore() {
        loadingMore = false;
    }

    private boolean isEmptyShown() {
        return emptyEnabled && emptyView != null && data.isEmpty()
                && (emptyWithHeaders || headers.isEmpty() && footers.isEmpty());
    }

    private int getBodyCount() {
        return isEmptyShown() ? 1 : data.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + getBodyCount() + footers.size();
    }

    @Override
    public long getItemId(int position) {
        // A header, footer or empty row keeps its own id wherever it moves, so stable ids never
        // give its one view to a second holder.
        int type = getItemViewType(position);
        return type < 0 ? type : position;
    }

    private View getRowView(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        int index = position - headers.size();
        if (index < getBodyCount()) {
            return isEmptyShown() ? emptyView : null;
        }
        return footers.get(index - getBodyCount());
    }

    @Override
    public int getItemViewType(int position) {
        View view = getRowView(position);
        if (view == null) {
            return getDataViewType(position - headers.size());
        }
        Integer type = viewTypes.get(view);
        if (type == null) {
            type = nextViewType--;
            viewTypes.put(view, type);
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Map.Entry<View, Integer> entry : viewTypes.entrySet()) {
            if (entry.getValue() == viewType) {
                return new RecyclerView.ViewHolder(entry.getKey()) {
                };
            }
        }
        return onCreateDataViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getRowView(position) != null) {
            return;
        }
        int index = position - headers.size();
        onBindData(holder, index, position);
        if (index == data.size() - 1 && loadMoreEnabled && !loadingMore && mode == 0
                && onLoadMoreListener != null) {
            loadingMore = true;
            final OnLoadMoreListener listener = onLoadMoreListener;
            // Asked after the bind, never while the list is laying out.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMore();
                }
            });
        }
    }
}
