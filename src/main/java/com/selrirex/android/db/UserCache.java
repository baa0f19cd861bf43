package com.selrirex.android.db;

import de.greenrobot.dao.DaoException;

/**
 * Cached summary of a user: nickname, head image (as JSON), sex, age, visibility and update time,
 * plus the school loaded lazily by schoolId.
 */
public class UserCache {

    private Long id;
    private String name;
    private String headImg;
    private Long schoolId;
    private Integer sex;
    private Integer age;
    private Integer visible;
    private java.util.Date updateTime;

    /**
     * Holds the schoolId the cached relation was loaded for. Null means nothing is loaded yet.
     * getSchool reloads whenever this differs from schoolId.
     */
    private Long school__resolvedKey;


    /**
     * Transient, so Java serialization skips it. A restored entity must be attached again before
     * getSchool can load.
     */
    private transient DaoSession daoSession;

    private transient UserCacheDao userCacheDao;

    private SchoolBasicInfo school;

    public UserCache() {
    }

    public UserCache(Long id, String name, String headImg, Long schoolId, Integer sex, Integer age, Integer visible, java.util.Date updateTime) {
        this.id = id;
        this.name = name;
        this.headImg = headImg;
        this.schoolId = schoolId;
        this.sex = sex;
        this.age = age;
        this.visible = visible;
        this.updateTime = updateTime;
    }

    /** Binds this entity to a DAO session. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        userCacheDao = daoSession != null ? daoSession.getUserCacheDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getVisible() {
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

    /** To-one relationship, resolved on first access. */
    public SchoolBasicInfo getSchool() {
        Long __key = this.schoolId;
        // A null schoolId leaves the resolved key null, so every call with a null schoolId goes to
        // the DAO.
        if (school__resolvedKey == null || !school__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Only reached when a load is needed. A cached match is returned even when the
                // entity is detached.
                throw new DaoException("Entity is detached from DAO context");
            }
            SchoolBasicInfoDao targetDao = daoSession.getSchoolBasicInfoDao();
            SchoolBasicInfo schoolNew = targetDao.load(__key);
            // The lookup runs outside the lock. Only the object and its key are written together.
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
            // Also rewrites schoolId and marks it resolved, so the next getSchool skips the lookup.
            // Passing null clears both.
            schoolId = school == null ? null : school.getId();
            school__resolvedKey = schoolId;
        }
    }

}
