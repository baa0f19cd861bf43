package com.selrirex.android.db;

import de.greenrobot.dao.DaoException;

/**
 * Cached summary of a user: name, image, level and counts, plus a relation loaded lazily by
 * userId.
 */
public class UserCache {

    private Long id;
    private String name;
    private String imageUrl;
    private Long userId;
    private Integer level;
    private Integer postCount;
    private Integer followCount;
    private java.util.Date cacheTime;

    /**
     * Holds the userId the cached relation was loaded for. Null means nothing is loaded yet.
     * getUser reloads whenever this differs from userId.
     */
    private Long user__resolvedKey;


    /**
     * Transient, so Java serialization skips it. A restored entity must be attached again before
     * getUser can load.
     */
    private transient DaoSession daoSession;

    private transient UserCacheDao userCacheDao;

    private SchoolBasicInfo user;

    public UserCache() {
    }

    public UserCache(Long id, String name, String imageUrl, Long userId, Integer level, Integer postCount, Integer followCount, java.util.Date cacheTime) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.userId = userId;
        this.level = level;
        this.postCount = postCount;
        this.followCount = followCount;
        this.cacheTime = cacheTime;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getPostCount() {
        return postCount;
    }

    public void setPostCount(Integer postCount) {
        this.postCount = postCount;
    }

    public Integer getFollowCount() {
        return followCount;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }

    public java.util.Date getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(java.util.Date cacheTime) {
        this.cacheTime = cacheTime;
    }

    /** To-one relationship, resolved on first access. */
    public SchoolBasicInfo getUser() {
        Long __key = this.userId;
        // A null userId leaves the resolved key null, so every call with a null userId goes to the
        // DAO.
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Only reached when a load is needed. A cached match is returned even when the
                // entity is detached.
                throw new DaoException("Entity is detached from DAO context");
            }
            SchoolBasicInfoDao targetDao = daoSession.getSchoolBasicInfoDao();
            SchoolBasicInfo userNew = targetDao.load(__key);
            // The lookup runs outside the lock. Only the object and its key are written together.
            synchronized (this) {
                user = userNew;
            	user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(SchoolBasicInfo user) {
        synchronized (this) {
            this.user = user;
            // Also rewrites userId and marks it resolved, so the next getUser skips the lookup.
            // Passing null clears both.
            userId = user == null ? null : user.getId();
            user__resolvedKey = userId;
        }
    }

}
