package com.selrirex.android.domain;

/**
 * A post tag from the config. bId is the board category the tag belongs to.
 */
public class PostTagInfoResult extends BaseResult implements java.io.Serializable {
    private long id;
    private long bId;
    private String summary;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getbId() {
        return bId;
    }

    public void setbId(long bId) {
        this.bId = bId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
