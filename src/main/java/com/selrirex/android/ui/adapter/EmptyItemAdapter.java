/*
 * A list adapter that binds nothing: it reports 0 as its item layout id and leaves each holder
 * untouched.
 */
package com.selrirex.android.ui.adapter;

import com.selrirex.android.base.BaseListAdapter;
import com.yeung.widget.recycler.ItemViewHolder;

public class EmptyItemAdapter extends BaseListAdapter{

    @Override
    public int getItemLayoutId() {
        return 0;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Object item) {

    }
}
