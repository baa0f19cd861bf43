package com.selrirex.android.base;

import android.view.View;

import butterknife.ButterKnife;

import com.yeung.widget.recycler.ItemViewHolder;

/**
 * Row holder of the app's adapters: binds the ButterKnife fields that subclasses declare and finds
 * the other views of the row by id.
 */
public class BaseViewHolder extends ItemViewHolder {

    public BaseViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public View getConvertView() {
        return getItemView();
    }
}
