/*
 * A comment as the server returns it: its id, the uid, text, creation time and pictures, next to
 * BaseResult's code and message. Jackson fills it through the no-argument constructor and setters.
 */
package com.selrirex.android.domain;

import java.util.List;

/**
 * A comment on a post.
 */
public class CommentInfoResult extends BaseResult {
    private long id;
    private long uid;
    private String content;
    /**
     * A plain long; nothing here fixes its unit.
     */
    private long createTime;
    /**
     * Null when the JSON has no images field, since Jackson then leaves it unset.
     */
    private List<Image> images;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
