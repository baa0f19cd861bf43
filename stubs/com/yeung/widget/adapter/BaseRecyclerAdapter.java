// Stand-in for the maker's unserved widget library (com.yeung.widget): a paged RecyclerView adapter with one row layout per item.
package com.yeung.widget.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yeung.widget.recycler.ItemViewHolder;

import java.util.List;

/**
 * Inflates the item layout for each item row and hands it to bindItem. Item rows bound before
 * finishRefresh play the entry animation once each, when it is shown.
 */
public abstract class BaseRecyclerAdapter<T> extends LoadMoreAdapter<T> {
    /** The entry animation: slide in from the left. */
    public static final int ANIMATION_SLIDE_LEFT = 3;

    protected Context context;
    /** False until finishRefresh; rows bound meanwhile are animated in. */
    protected boolean loaded = false;
    private int itemLayoutId;
    private boolean showAnimation;
    private int animationType;
    private int lastAnimatedPosition = -1;

    public BaseRecyclerAdapter(List<T> data) {
        super(data);
    }

    protected abstract void bindItem(ItemViewHolder holder, T item);

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /**
     * Ends the refresh: rows bound from now on are not animated.
     */
    public void finishRefresh() {
        loaded = true;
    }

    @Override
    public void setData(List<T> data) {
        lastAnimatedPosition = -1;
        super.setData(data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    protected int getDataViewType(int index) {
        return itemLayoutId;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return onCreateItemViewHolder(parent, viewType);
    }

    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int layoutId) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, int index, int position) {
        bindItem((ItemViewHolder) holder, getData().get(index));
        if (showAnimation && animationType == ANIMATION_SLIDE_LEFT && !loaded && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            animate(holder.itemView);
        }
    }

    private void animate(View view) {
        view.setTranslationX(-view.getResources().getDisplayMetrics().widthPixels);
        // An ObjectAnimator, not view.animate(): RecyclerView's item animator cancels the latter.
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f).setDuration(300).start();
    }
}
