/*
 * Gives each session its own set of the four DAOs over one database. The constructor clones each
 * config from the DaoMaster's map and sets that clone's identity scope, so sessions do not share
 * cached entities. It then builds each DAO on its clone and registers it under its entity class,
 * which lets AbstractDaoSession route entity-level calls such as insert or load to the right DAO.
 */
package com.selrirex.android.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig globalDataDaoConfig;
    private final DaoConfig schoolBasicInfoDaoConfig;
    private final DaoConfig userCacheDaoConfig;
    private final DaoConfig schoolBrowseHistoryDaoConfig;

    private final GlobalDataDao globalDataDao;
    private final SchoolBasicInfoDao schoolBasicInfoDao;
    private final UserCacheDao userCacheDao;
    private final SchoolBrowseHistoryDao schoolBrowseHistoryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps initIdentityScope from changing the master's shared config. The get
        // returns null, and the clone call throws, if DaoMaster never registered this class.
        globalDataDaoConfig = daoConfigMap.get(GlobalDataDao.class).clone();
        globalDataDaoConfig.initIdentityScope(type);

        schoolBasicInfoDaoConfig = daoConfigMap.get(SchoolBasicInfoDao.class).clone();
        schoolBasicInfoDaoConfig.initIdentityScope(type);

        userCacheDaoConfig = daoConfigMap.get(UserCacheDao.class).clone();
        userCacheDaoConfig.initIdentityScope(type);

        schoolBrowseHistoryDaoConfig = daoConfigMap.get(SchoolBrowseHistoryDao.class).clone();
        schoolBrowseHistoryDaoConfig.initIdentityScope(type);

        // The configs must be ready before the DAOs are built on them, and each DAO receives this
        // session.
        globalDataDao = new GlobalDataDao(globalDataDaoConfig, this);
        schoolBasicInfoDao = new SchoolBasicInfoDao(schoolBasicInfoDaoConfig, this);
        userCacheDao = new UserCacheDao(userCacheDaoConfig, this);
        schoolBrowseHistoryDao = new SchoolBrowseHistoryDao(schoolBrowseHistoryDaoConfig, this);

        // Keyed by entity class rather than DAO class, so a session call given an entity finds the
        // matching DAO.
        registerDao(GlobalData.class, globalDataDao);
        registerDao(SchoolBasicInfo.class, schoolBasicInfoDao);
        registerDao(UserCache.class, userCacheDao);
        registerDao(SchoolBrowseHistory.class, schoolBrowseHistoryDao);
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
