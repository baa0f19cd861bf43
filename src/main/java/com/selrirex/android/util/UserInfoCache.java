/*
 * Caches user profiles in two layers: an in-memory LongSparseArray keyed by uid, and a database
 * table reached through a DAO. init must run before the other methods, since they use the DAO it
 * sets. Writes always update memory but write the database only when the stored row is missing or
 * older; reads check memory first and rebuild a profile from the row on a miss.
 */
package com.selrirex.android.util;

import android.content.Context;
import android.support.v4.util.LongSparseArray;

import com.selrirex.android.db.DatabaseManager;
import com.selrirex.android.db.SchoolBasicInfo;
import com.selrirex.android.db.UserCache;
import com.selrirex.android.db.UserCacheDao;
import com.selrirex.android.domain.Image;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.domain.UserBasicInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class UserInfoCache {
    private static DatabaseManager database;
    private static UserCacheDao userCacheDao;

    /**
     * Entries are never removed and stay for the life of the class.
     */
    private static LongSparseArray<UserBasicInfo> userInfos = new LongSparseArray<>();

    public static void init(Context context) {
        database = new DatabaseManager(context);
        userCacheDao = database.getDaoSession().getUserCacheDao();
    }

    public static void cacheUsers(UserBasicInfo... users) {
        cacheUsers(Arrays.asList(users));
    }

    public static void cacheUsers(List<UserBasicInfo> users) {
        for (UserBasicInfo info : users) {
            long uid = info.getUid();
            // Memory is updated whatever the timestamps, so an older profile can replace a newer
            // one held here.
            userInfos.put(uid, info);
            long updateTime = info.getUpdateTime();
            UserCache cache = userCacheDao.queryBuilder().where(UserCacheDao.Properties.uid.eq(uid)).unique();
            // With a stored time of 1,000 ms, an incoming 2,000 ms replaces the row, while an
            // equal time leaves it as it is.
            if (cache == null || cache.getUpdateTime().getTime() < updateTime) {
                cache = new UserCache();
                // The row id is set to the uid, and insertOrReplace replaces any row with the same
                // id.
                cache.setId(uid);
                cache.setAge(info.getAge());
                // The head image is stored as JSON text and decoded back into an Image in
                // getUserInfo.
                cache.setHeadImg(JsonUtils.toJson(info.getHeadImg()));
                cache.setName(info.getNickName());
                SchoolBasicInfoResult schoolInfo = info.getSchoolInfo();
                if (schoolInfo == null) {
                    // Without school info, the row's school reference is cleared and its school id
                    // is set to 0.
                    cache.setSchoolId(0L);
                    cache.setSchool(null);
                } else {
                    // The school is saved through its own DAO, and the entity this returns is
                    // linked to the user row.
                    cache.setSchool(UiUtils.saveSchoolInfo(database.getDaoSession().getSchoolBasicInfoDao(), schoolInfo));
                }
                cache.setSex(info.getSex());
                cache.setUpdateTime(new Date(updateTime));
                userCacheDao.insertOrReplace(cache);
            }
        }
    }

    public static UserBasicInfo getUserInfo(long uid) {
        // Returns null when neither memory nor the database has the uid.
        UserBasicInfo info = userInfos.get(uid);
        if (info == null) {
            UserCache cache = userCacheDao.queryBuilder().where(UserCacheDao.Properties.uid.eq(uid)).unique();
            if (cache != null) {
                info = new UserBasicInfo();
                info.setUid(uid);
                info.setAge(cache.getAge());
                info.setHeadImg(JsonUtils.fromJson(cache.getHeadImg(), Image.class));
                info.setNickName(cache.getName());
                SchoolBasicInfo schoolInfo = cache.getSchool();
                if (schoolInfo != null) {
                    info.setSchoolInfo(UiUtils.toSchoolInfo(schoolInfo));
                }
                info.setSex(cache.getSex());
                // The rebuilt profile is not put into userInfos, so later misses for this uid
                // query the database again.
                info.setUpdateTime(cache.getUpdateTime().getTime());
            }
        }
        return info;
    }
}
