package com.selrirex.android.ui.adapter;

import com.selrirex.android.base.BaseHolderAdapter;
import com.yeung.widget.holder.ItemViewHolder;

/**
 * Has no layout (id 0) and binds nothing for any item.
 */
public class EmptyItemAdapter extends BaseHolderAdapter{

    @Override
    public int getItemLayoutId() {
        return 0;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, Object item) {

    }
}
