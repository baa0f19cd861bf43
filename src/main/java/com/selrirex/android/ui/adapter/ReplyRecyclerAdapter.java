/*
 * Binds replies under a comment and turns a tap on another user's reply into a reply to that user:
 * the listener receives the reply's id, the input field gets a hint with that user's nickname, and
 * the soft keyboard opens. Taps on the current user's own replies do nothing.
 */
package com.selrirex.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.ReplyInfoResult;
import com.selrirex.android.domain.UserBasicInfo;
import com.selrirex.android.contract.CommentReplyView;
import com.selrirex.android.util.UiUtils;
import com.selrirex.android.util.UserInfoCache;
import com.yeung.widget.recycler.ItemViewHolder;

public class ReplyRecyclerAdapter extends BaseListAdapter<ReplyInfoResult> {
    /**
     * Must be set before a reply from another user is tapped, since the click handler uses it
     * directly.
     */
    private CommentReplyView listener;

    public void setListener(CommentReplyView listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_recycler_reply;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, final ReplyInfoResult reply) {
        View.OnClickListener onClickListener=new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (AppGlobal.getInstance().getUid() != reply.getUid()) {
                    //不是自己，那么可以回复这个人
                    listener.selectComment(reply.getId());
                    // The nickname comes from the user cache, so the cache needs an entry for the
                    // reply's author.
                    UserBasicInfo userBasicInfo = UserInfoCache.getUserInfo(reply.getUid());
                    EditText editText = listener.getInputView();
                    editText.setHint(context.getString(R.string.reply_ta_hint, userBasicInfo.getNickName()));
                    editText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Focus is requested first so the keyboard opens for the input field.
                    inputMethodManager.showSoftInput(editText, 0);
                }
            }
        };
        TextView txtContent = (TextView) holder.getView(R.id.txtContent);
        // The same listener goes on both the text and the row, so a tap on either one starts the
        // reply.
        txtContent.setOnClickListener(onClickListener);
        holder.getItemView().setOnClickListener(onClickListener);
        UiUtils.bindReplyText(txtContent, context.getResources().getColor(R.color.mainColor), reply.getUid(), reply.getToUid(), reply.getContent());
    }
}
