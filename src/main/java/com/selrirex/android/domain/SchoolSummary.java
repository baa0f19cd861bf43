/*
 * Carries a school's forum figures as plain fields that the JSON converter fills through the
 * setters; because it extends BaseResult, the same object also carries the answer's code and
 * message.
 */
package com.selrirex.android.domain;

/**
 * Forum counts of a school and its forum logo.
 */
public class SchoolSummary extends BaseResult {
    private String forumImg;
    /**
     * These counts are ints, so one left out of the answer stays 0 and reads the same as a real
     * zero.
     */
    private int postTotalNum;
    private int peopleTotalNum;
    private int peopleActiveNum;
    private int newPostNum;

    public String getForumImg() {
        return forumImg;
    }

    public void setForumImg(String forumImg) {
        this.forumImg = forumImg;
    }

    public int getPostTotalNum() {
        return postTotalNum;
    }

    public void setPostTotalNum(int postTotalNum) {
        this.postTotalNum = postTotalNum;
    }

    public int getPeopleTotalNum() {
        return peopleTotalNum;
    }

    public void setPeopleTotalNum(int peopleTotalNum) {
        this.peopleTotalNum = peopleTotalNum;
    }

    public int getPeopleActiveNum() {
        return peopleActiveNum;
    }

    public void setPeopleActiveNum(int peopleActiveNum) {
        this.peopleActiveNum = peopleActiveNum;
    }

    public int getNewPostNum() {
        return newPostNum;
    }

    public void setNewPostNum(int newPostNum) {
        this.newPostNum = newPostNum;
    }
}
