/*
 * Lists school notices by title and passes the tapped notice to a NoticeListView. The base list
 * adapter supplies the layout and a holder for each row, and calls fillItem for each item.
 */
package com.selrirex.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseViewHolder;
import com.selrirex.android.domain.SchoolNoticeResult;
import com.selrirex.android.contract.NoticeListView;
import com.yeung.widget.BaseListAdapter;

public class SchoolNoticeAdapter extends BaseListAdapter<SchoolNoticeResult, SchoolNoticeAdapter.ViewHolder> {

    private NoticeListView listener;

    public SchoolNoticeAdapter(Context c, NoticeListView l) {
        super(c);
        listener = l;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_school_notice;
    }

    @Override
    protected ViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void fillItem(int index, final SchoolNoticeResult item, ViewHolder holder) {
        // Only the notice's title is shown, placed in the view named txtContent.
        holder.txtContent.setText(item.getTitle());
        // The click listener is replaced on every fill, so a recycled row always reports the
        // notice it now shows.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showNotice(item);
            }
        });
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.txtContent)
        TextView txtContent;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
