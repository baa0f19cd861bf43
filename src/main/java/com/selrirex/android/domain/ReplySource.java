package com.selrirex.android.domain;

/**
 * One of a user's comments or replies with what it was written on. type 0 is a comment on the
 * post sourceId; types 1 and 2 are replies under the comment sourceId, to the comment or to
 * another reply. replyId is, for type 2, the uid of the user replied to; for types 0 and 1, the
 * see-all flag (1) that the post or comment page is opened with: it shows only the user's own
 * comments or replies until "See all" is tapped.
 */
public class ReplySource extends BaseResult {
    private int type;
    private long sourceId;
    private long replyId;
    private long uid;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
