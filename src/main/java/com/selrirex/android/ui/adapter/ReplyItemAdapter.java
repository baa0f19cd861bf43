/*
 * Binds reply entries into item_user_reply rows: the title comes straight from the reply,
 * UiUtils.bindReplyText renders the content, and a tap hands the whole reply to
 * UiUtils.openReplySource.
 */
package com.selrirex.android.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.ReplySource;
import com.selrirex.android.util.UiUtils;
import com.yeung.widget.recycler.ItemViewHolder;

public class ReplyItemAdapter extends BaseListAdapter<ReplySource> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_user_reply;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, final ReplySource reply) {
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.openReplySource(context, reply);
            }
        });
        holder.setText(R.id.txtTitle, reply.getTitle());
        final TextView txtContent = (TextView) holder.getView(R.id.txtContent);
        // Only replies of type 2 pass their reply id to bindReplyText; every other type passes 0,
        // together with the main color and the reply's uid and content.
        UiUtils.bindReplyText(txtContent, context.getResources().getColor(R.color.mainColor),
                reply.getUid(), reply.getType() == 2 ? reply.getReplyId() : 0, reply.getContent());
    }
}
