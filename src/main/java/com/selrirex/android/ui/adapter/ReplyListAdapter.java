/*
 * Binds reply items through the untyped base adapter, casting each item to ReplyInfoResult and
 * each holder to BaseViewHolder before binding; tapping a row opens the comment the reply belongs
 * to.
 */
package com.selrirex.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseViewHolder;
import com.selrirex.android.domain.ReplyInfoResult;
import com.selrirex.android.ui.CommentInfoActivity_;
import com.selrirex.android.util.UiUtils;
import com.yeung.widget.BaseListAdapter;

import java.util.List;

public class ReplyListAdapter extends BaseListAdapter {

    @Override
    protected void bindItem(int position, Object item, Object holder) {
        // Items must be ReplyInfoResult and holders must come from createViewHolder, or the casts
        // throw.
        bindReply(position, (ReplyInfoResult)item, (BaseViewHolder)holder);
    }

    @Override
    protected Object createViewHolder(View view) {
        // Holder creation goes through newHolder, which a subclass can override to supply its own
        // holder.
        return newHolder(view);
    }

    public ReplyListAdapter(Context context, List listData) {
        super(context, listData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_reply;
    }

    protected BaseViewHolder newHolder(View convertView) {
        return new BaseViewHolder(convertView);
    }

    protected void bindReply(int position, final ReplyInfoResult reply, BaseViewHolder holder) {
        TextView txtContent = (TextView) holder.getView(R.id.txtContent);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the reply's commentId, not its own id, so the parent comment's screen
                // opens.
                CommentInfoActivity_.createBuilder(context).extra("commentId", reply.getCommentId()).start();
            }
        });
        UiUtils.bindReplyText(txtContent, context.getResources().getColor(R.color.mainColor), reply.getUid(), reply.getToUid(), reply.getContent());
    }
}
