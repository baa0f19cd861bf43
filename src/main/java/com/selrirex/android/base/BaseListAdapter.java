/*
 * Recycler adapter base that sets its row layout and a slide-from-left animation at construction,
 * and adds helpers to clear items, reset the load-more state and carry a parent id.
 */
package com.selrirex.android.base;

import android.view.ViewGroup;

import com.yeung.widget.adapter.BaseRecyclerAdapter;
import com.yeung.widget.recycler.ItemViewHolder;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {

    public interface IdSource{
        long getId();
    }

    private IdSource owner;
    private long parentId = 0;

    public BaseListAdapter(){
        super(null);
        // Runs during construction, so a subclass's getItemLayoutId must not rely on its own
        // instance fields, which are still unset at this point.
        initAdapter();
    }

    public void resetLoaded(){
        loaded = false;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled){
        this.loadMoreEnabled = loadMoreEnabled;
        // Clears loadingMore so an earlier in-progress load-more state does not carry over.
        loadingMore = false;
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List<T> itemList) {
        super.addItems(itemList);
    }

    public void clearItems(){
        getItems().clear();
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<T> itemList) {
        super.setItems(itemList);
    }

    public long getParentId() {
        // An owner, when present, overrides the stored id, and setParentId then has no effect.
        return owner != null ? owner.getId() : parentId;
    }

    public void setParentId(long parentId) {
        if(owner == null) {
            this.parentId = parentId;
        }
    }

    private void initAdapter(){
        setItemLayoutId(getItemLayoutId());
        setShowAnimation(true);
        setAnimationType(ANIMATION_SLIDE_LEFT);
    }

    public abstract int getItemLayoutId();

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int layoutId) {
        return super.onCreateItemViewHolder(parent, layoutId);
    }
}
