/*
 * Adds a board's introduction text and two post counts, total and new, to the base board fields.
 * The fields are plain values with getters and setters and no other logic.
 */
package com.selrirex.android.domain;

public class BoardDetailInfo extends BoardBasicInfo {
    private String introduction;
    private int postTotalNum;
    private int newPostNum;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getPostTotalNum() {
        return postTotalNum;
    }

    public void setPostTotalNum(int postTotalNum) {
        this.postTotalNum = postTotalNum;
    }

    public int getNewPostNum() {
        return newPostNum;
    }

    public void setNewPostNum(int newPostNum) {
        this.newPostNum = newPostNum;
    }
}
