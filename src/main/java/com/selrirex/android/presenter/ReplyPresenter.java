/*
 * Contract for loading a comment's replies page by page and posting a reply.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.CommentReplyView;

import java.util.Map;

public interface ReplyPresenter extends Presenter<CommentReplyView> {

    void loadReplies(long commentId, long page, long eq);

    void submitReply(Map<String, Object> params);

}
