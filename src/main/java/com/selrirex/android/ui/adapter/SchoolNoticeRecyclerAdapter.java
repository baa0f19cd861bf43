/*
 * Binds one row per notice and hands a tapped row's notice back to the NoticeListView given at
 * construction, which decides what showing it means.
 */
package com.selrirex.android.ui.adapter;

import android.view.View;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.SchoolNoticeResult;
import com.selrirex.android.contract.NoticeListView;
import com.yeung.widget.recycler.ItemViewHolder;

/**
 * Rows show only the notice title. Taps go to listener.showNotice, so the constructor argument
 * must be non-null before any tap.
 */
public class SchoolNoticeRecyclerAdapter extends BaseListAdapter<SchoolNoticeResult> {
    /**
     * Set once in the constructor and never reassigned here.
     */
    private NoticeListView listener;

    public SchoolNoticeRecyclerAdapter(NoticeListView listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, final SchoolNoticeResult notice) {
        holder.setText(R.id.txtContent, notice.getTitle());
        // The listener is set again on every bind because a recycled row must report the notice it
        // now shows, not the one it showed before.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showNotice(notice);
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        // Row layout shared by every notice row.
        return R.layout.item_school_notice;
    }

}
