// Stand-in for the maker's unserved widget library (com.yeung.widget): a ListView adapter that inflates one row layout per item.
package com.yeung.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yeung.widget.recycler.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items of a ListView. A new row gets its holder from createViewHolder (by default
 * newHolder) and keeps it as its tag; each row is filled by bindItem (by default fillItem).
 */
public abstract class BaseListAdapter<T, VH> extends BaseAdapter {
    protected Context context;
    private List<T> items;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<T>();
    }

    protected abstract int getLayoutId();

    /**
     * Replaces the items with a copy of list when refresh is set, else appends list.
     */
    public void setItems(List<T> list, boolean refresh) {
        if (refresh) {
            items = new ArrayList<>(list);
        } else {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setData(List<T> list, boolean refresh) {
        setItems(list, refresh);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        bindItem(position, getItem(position), holder);
        return convertView;
    }

    protected VH createViewHolder(View view) {
        return newHolder(view);
    }

    /**
     * A plain ItemViewHolder unless overridden.
     */
    @SuppressWarnings("unchecked")
    protected VH newHolder(View view) {
        return (VH) new ItemViewHolder(view);
    }

    protected void bindItem(int position, T item, VH holder) {
        fillItem(position, item, holder);
    }

    protected void fillItem(int position, T item, VH holder) {
    }
}
