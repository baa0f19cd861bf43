package com.selrirex.android.domain;

/**
 * A reply under a comment. toUid is the author of the reply it answers, 0 when it answers the
 * comment itself.
 */
public class ReplyInfoResult extends BaseResult {
    private long id;
    private long commentId;
    private long uid;
    private long toUid;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
