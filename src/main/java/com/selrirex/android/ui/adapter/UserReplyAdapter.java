/*
 * Lists a user's replies in item_user_reply rows, at most five of them, through the same untyped
 * base adapter. createViewHolder wraps rows in BaseViewHolder, and bindItem casts before bindReply
 * runs. bindReply sets the title, renders the content with UiUtils.bindReplyText and opens the
 * reply through UiUtils.openReplySource on tap.
 */
package com.selrirex.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseViewHolder;
import com.selrirex.android.domain.ReplySource;
import com.selrirex.android.util.UiUtils;
import com.yeung.widget.BaseListAdapter;

public class UserReplyAdapter extends BaseListAdapter {

    public UserReplyAdapter(Context context) {
        super(context);
    }

    protected BaseViewHolder newViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    public int getCount() {
        // Caps the row count at 5, so 12 replies show 5 rows while 2 replies show 2.
        final int superCount = super.getCount();
        return superCount > 5 ? 5 : superCount;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_user_reply;
    }

    @Override
    protected void bindItem(int position, Object object, Object viewHolder) {
        // Items must be ReplySource instances, otherwise the cast throws ClassCastException.
        bindReply(position, (ReplySource) object, (BaseViewHolder) viewHolder);
    }

    @Override
    protected Object createViewHolder(View view) {
        return newViewHolder(view);
    }

    protected void bindReply(int position, final ReplySource reply, BaseViewHolder viewHolder) {
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.openReplySource(context, reply);
            }
        });
        viewHolder.setText(R.id.txtTitle, reply.getTitle());
        final TextView txtContent = (TextView) viewHolder.getView(R.id.txtContent);
        // Type 2 replies pass their reply id; all other types pass 0.
        UiUtils.bindReplyText(txtContent, context.getResources().getColor(R.color.mainColor),
                reply.getUid(), reply.getType() == 2 ? reply.getReplyId() : 0, reply.getContent());
    }
}
