/*
 * A reply screen: a comment and its replies in a paged list, plus selectComment by reply id and
 * the input box.
 */
package com.selrirex.android.contract;

import android.widget.EditText;

import com.selrirex.android.domain.CommentInfoResult;
import com.selrirex.android.domain.ReplyInfoResult;

public interface CommentReplyView extends RecyclerPageView<ReplyInfoResult> {
    void showComment(CommentInfoResult comment);

    void showReply(ReplyInfoResult reply);

    void selectComment(long replyId);

    EditText getInputView();
}
