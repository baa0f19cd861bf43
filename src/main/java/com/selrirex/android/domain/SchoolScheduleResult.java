/*
 * Holds one calendar entry as plain fields that the JSON converter fills through the setters;
 * startTime and endTime arrive as millisecond numbers and are kept as Date objects.
 */
package com.selrirex.android.domain;

import java.util.Date;

/**
 * A school calendar entry; the server sends both times as milliseconds.
 */
public class SchoolScheduleResult extends BaseResult {
    private String title;
    private String content;
    /**
     * Stays null when the answer carries no value for it.
     */
    private Date startTime;
    private Date endTime;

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

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
