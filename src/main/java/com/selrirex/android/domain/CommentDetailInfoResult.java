/*
 * Extends a comment with the list of its replies. The list is a public field that the getter and
 * setter also expose.
 */
package com.selrirex.android.domain;

import java.util.List;

public class CommentDetailInfoResult extends CommentInfoResult {
    public List<ReplyInfoResult> replyInfos;

    public List<ReplyInfoResult> getReplyInfos() {
        return replyInfos;
    }

    public void setReplyInfos(List<ReplyInfoResult> replyInfos) {
        this.replyInfos = replyInfos;
    }
}
