/*
 * Creates, drops and versions the SQLite tables of four entities and opens sessions over them. The
 * static helpers call each DAO's own table method in one fixed order. OpenHelper creates the
 * tables on a new database, and DevOpenHelper rebuilds them on any version change. An instance
 * registers the four DAO classes so that each DaoSession it opens can find their configs by class.
 */
package com.selrirex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, so raising it makes an existing database run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        GlobalDataDao.createTable(db, ifNotExists);
        SchoolBasicInfoDao.createTable(db, ifNotExists);
        UserCacheDao.createTable(db, ifNotExists);
        SchoolBrowseHistoryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        GlobalDataDao.dropTable(db, ifExists);
        SchoolBasicInfoDao.dropTable(db, ifExists);
        UserCacheDao.dropTable(db, ifExists);
        SchoolBrowseHistoryDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Plain CREATE TABLE is enough here, since onCreate runs only on a database that has
            // no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS stops a table that is absent from the old schema from aborting the
            // upgrade. Dropping must come first, because onCreate's plain CREATE TABLE fails on
            // any table that survives, and every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each class registered here must also be looked up in DaoSession's constructor, which
        // clones its config from this map.
        registerDaoClass(GlobalDataDao.class);
        registerDaoClass(SchoolBasicInfoDao.class);
        registerDaoClass(UserCacheDao.class);
        registerDaoClass(SchoolBrowseHistoryDao.class);
    }
    
    /**
     * Defaults to Session scope, so one session hands back the same object for a key it has
     * already loaded.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
