/*
 * Holds one browse-history record that links a user to a school, with created and updated dates,
 * and loads the linked school lazily through a DAO session. attach must be called before getSchool
 * can load anything, or getSchool throws DaoException. setSchool instead stores the school
 * directly and keeps schoolId in step. The loaded school is reused until schoolId changes.
 */
package com.selrirex.android.db;

import de.greenrobot.dao.DaoException;

public class SchoolBrowseHistory {

    private Long id;
    private Long userId;
    private Long schoolId;
    private java.util.Date createdDate;
    private java.util.Date updatedDate;

    /**
     * Holds the schoolId that the cached school was loaded for. Null means nothing is loaded yet,
     * and getSchool reloads whenever this differs from schoolId.
     */
    private Long school__resolvedKey;


    /**
     * These fields are transient, so they are not kept by Java serialization. They are filled only
     * by attach.
     */
    private transient DaoSession daoSession;

    private transient SchoolBrowseHistoryDao schoolBrowseHistoryDao;

    private SchoolBasicInfo school;

    public SchoolBrowseHistory() {
    }

    public SchoolBrowseHistory(Long id, Long userId, Long schoolId, java.util.Date createdDate, java.util.Date updatedDate) {
        this.id = id;
        this.userId = userId;
        this.schoolId = schoolId;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
    }

    /** Binds this entity to a DAO session. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        schoolBrowseHistoryDao = daoSession != null ? daoSession.getSchoolBrowseHistoryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public java.util.Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(java.util.Date createdDate) {
        this.createdDate = createdDate;
    }

    public java.util.Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(java.util.Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    /** To-one relationship, resolved on first access. */
    public SchoolBasicInfo getSchool() {
        Long __key = this.schoolId;
        // Example: after setSchoolId(7), with 5 as the resolved key, the keys differ and the
        // school is loaded for 7. While schoolId stays null, the resolved key also stays null, so
        // every call goes back to the DAO.
        if (school__resolvedKey == null || !school__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SchoolBasicInfoDao targetDao = daoSession.getSchoolBasicInfoDao();
            SchoolBasicInfo schoolNew = targetDao.load(__key);
            // Only the two assignments are locked, so the school and its key change together. The
            // load itself runs outside the lock.
            synchronized (this) {
                school = schoolNew;
            	school__resolvedKey = __key;
            }
        }
        return school;
    }

    public void setSchool(SchoolBasicInfo school) {
        synchronized (this) {
            this.school = school;
            // Also rewrites schoolId and marks it resolved, so the next getSchool skips the
            // lookup. Passing null clears both.
            schoolId = school == null ? null : school.getId();
            school__resolvedKey = schoolId;
        }
    }

}
