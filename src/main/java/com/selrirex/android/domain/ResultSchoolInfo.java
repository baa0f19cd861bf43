/*
 * School page response that groups the school's info with its schedule and notice lists. All three
 * are held as given, with plain getters and setters. The class is Serializable, so the objects in
 * its fields must also be Serializable when it is serialized.
 */
package com.selrirex.android.domain;

import java.io.Serializable;
import java.util.List;

public class ResultSchoolInfo extends BaseResult implements Serializable {
    private SchoolInfoResult schoolInfo;
    private List<SchoolScheduleResult> schoolSchedule;
    private List<SchoolNoticeResult> schoolNotice;

    public SchoolInfoResult getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(SchoolInfoResult schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public List<SchoolScheduleResult> getSchoolSchedule() {
        return schoolSchedule;
    }

    public void setSchoolSchedule(List<SchoolScheduleResult> schoolSchedule) {
        this.schoolSchedule = schoolSchedule;
    }

    public List<SchoolNoticeResult> getSchoolNotice() {
        return schoolNotice;
    }

    public void setSchoolNotice(List<SchoolNoticeResult> schoolNotice) {
        this.schoolNotice = schoolNotice;
    }
}
