// Stand-in for the maker's unserved widget library (com.yeung.widget): a row holder that finds and fills its views by id.
package com.yeung.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row and caches the views looked up in it by id.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public View getView() {
        return itemView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View findView(int id) {
        return getView(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    /**
     * With hideIfEmpty set, an empty text hides the view and any other text shows it.
     */
    public void setText(int id, CharSequence text, boolean hideIfEmpty) {
        setText(id, text);
        if (hideIfEmpty) {
            setVisible(id, !TextUtils.isEmpty(text));
        }
    }

    public void setText(int id, int resId) {
        ((TextView) getView(id)).setText(resId);
    }

    public void setTextRes(int id, int resId) {
        setText(id, resId);
    }

    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
