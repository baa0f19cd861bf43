package com.selrirex.android.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class DaoSession extends a.a.a.c_2 {

    private final a.a.a.b.a_2 globalDataDaoConfig;
    private final a.a.a.b.a_2 schoolBasicInfoDaoConfig;
    private final a.a.a.b.a_2 userCacheDaoConfig;
    private final a.a.a.b.a_2 schoolBrowseHistoryDaoConfig;

    private final GlobalDataDao globalDataDao;
    private final SchoolBasicInfoDao schoolBasicInfoDao;
    private final UserCacheDao userCacheDao;
    private final SchoolBrowseHistoryDao schoolBrowseHistoryDao;

    /**
     * daoConfigMap must hold an entry for all four DAO classes. A missing one throws
     * NullPointerException here.
     */
    public DaoSession(SQLiteDatabase db, a.a.a.a.d_2 type, Map<Class<? extends a.a.a.a_2<?, ?>>, a.a.a.b.a_2> daoConfigMap) {
        super(db);

        globalDataDaoConfig = daoConfigMap.get(GlobalDataDao.class).a();
        globalDataDaoConfig.a(type);

        schoolBasicInfoDaoConfig = daoConfigMap.get(SchoolBasicInfoDao.class).a();
        schoolBasicInfoDaoConfig.a(type);

        userCacheDaoConfig = daoConfigMap.get(UserCacheDao.class).a();
        userCacheDaoConfig.a(type);

        schoolBrowseHistoryDaoConfig = daoConfigMap.get(SchoolBrowseHistoryDao.class).a();
        schoolBrowseHistoryDaoConfig.a(type);

        // The DAOs are built only after every config has received the type. Each gets this
        // session, which the attaching DAOs hand to their entities.
        globalDataDao = new GlobalDataDao(globalDataDaoConfig, this);
        schoolBasicInfoDao = new SchoolBasicInfoDao(schoolBasicInfoDaoConfig, this);
        userCacheDao = new UserCacheDao(userCacheDaoConfig, this);
        schoolBrowseHistoryDao = new SchoolBrowseHistoryDao(schoolBrowseHistoryDaoConfig, this);

        a(GlobalData.class, globalDataDao);
        a(SchoolBasicInfo.class, schoolBasicInfoDao);
        a(UserCache.class, userCacheDao);
        a(SchoolBrowseHistory.class, schoolBrowseHistoryDao);
    }

    public GlobalDataDao getGlobalDataDao() {
        return globalDataDao;
    }

    public SchoolBasicInfoDao getSchoolBasicInfoDao() {
        return schoolBasicInfoDao;
    }

    public UserCacheDao getUserCacheDao() {
        return userCacheDao;
    }

    public SchoolBrowseHistoryDao getSchoolBrowseHistoryDao() {
        return schoolBrowseHistoryDao;
    }

}
