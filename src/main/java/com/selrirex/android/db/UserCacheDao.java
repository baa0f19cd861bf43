package com.selrirex.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/** 
 * DAO for table "USER_CACHE".
*/
public class UserCacheDao extends a.a.a.a_2 {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_CACHE";

    /**
     * Properties of entity UserCache.
     */
    public static class Properties {
        /**
         * UID is the primary key, and its position 0 is bind index 1.
         */
        public final static a.a.a.g uid = new a.a.a.g(0, Long.class, "uid", true, "UID");
        public final static a.a.a.g nickName = new a.a.a.g(1, String.class, "nickName", false, "NICK_NAME");
        public final static a.a.a.g headImg = new a.a.a.g(2, String.class, "headImg", false, "HEAD_IMG");
        public final static a.a.a.g schoolId = new a.a.a.g(3, Long.class, "schoolId", false, "SCHOOL_ID");
        public final static a.a.a.g sex = new a.a.a.g(4, Integer.class, "sex", false, "SEX");
        public final static a.a.a.g age = new a.a.a.g(5, Integer.class, "age", false, "AGE");
        public final static a.a.a.g visible = new a.a.a.g(6, Integer.class, "visible", false, "VISIBLE");
        public final static a.a.a.g updateTime = new a.a.a.g(7, Date.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Set in the constructor and passed to every entity in attachEntity.
     */
    private DaoSession session;

    public UserCacheDao(a.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    // Untyped entry points of the base DAO, delegating to the typed methods below.
    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((UserCache) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (UserCache) entity);
    }

    @Override
    protected void a(Object entity) {
        // Routes the base DAO's untyped attach call to attachEntity.
        attachEntity((UserCache) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is INTEGER PRIMARY KEY without AUTOINCREMENT, so a non-null uid becomes the row id
        // itself.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CACHE\" (" + //
                "\"UID\" INTEGER PRIMARY KEY ," + // 0: uid
                "\"NICK_NAME\" TEXT," + // 1: nickName
                "\"HEAD_IMG\" TEXT," + // 2: headImg
                "\"SCHOOL_ID\" INTEGER," + // 3: schoolId
                "\"SEX\" INTEGER," + // 4: sex
                "\"AGE\" INTEGER," + // 5: age
                "\"VISIBLE\" INTEGER," + // 6: visible
                "\"UPDATE_TIME\" INTEGER);"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CACHE\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, UserCache entity) {
        // Null fields are skipped below, so clearing keeps a reused statement from binding the
        // previous entity's values.
        stmt.clearBindings();
 
        // Bind slots follow the column order UID, NICK_NAME, HEAD_IMG, SCHOOL_ID, SEX, AGE,
        // VISIBLE, UPDATE_TIME. The getter used for each slot decides what lands in that column.
        Long uid = entity.getId();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
 
        String nickName = entity.getName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String headImg = entity.getImageUrl();
        if (headImg != null) {
            stmt.bindString(3, headImg);
        }
 
        // The value from getUserId is stored in SCHOOL_ID. readEntity passes that column as the
        // fourth constructor argument.
        Long schoolId = entity.getUserId();
        if (schoolId != null) {
            stmt.bindLong(4, schoolId);
        }
 
        Integer sex = entity.getLevel();
        if (sex != null) {
            stmt.bindLong(5, sex);
        }
 
        Integer age = entity.getPostCount();
        if (age != null) {
            stmt.bindLong(6, age);
        }
 
        Integer visible = entity.getFollowCount();
        if (visible != null) {
            stmt.bindLong(7, visible);
        }
 
        Date updateTime = entity.getCacheTime();
        if (updateTime != null) {
            // Stored as epoch milliseconds. A Date at 3000 ms is stored as 3000.
            stmt.bindLong(8, updateTime.getTime());
        }
    }

    /**
     * The base attach runs first, and then the entity receives the session.
     */
    protected void attachEntity(UserCache entity) {
        super.a(entity);
        entity.attach(session);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public UserCache readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Every column is null-checked, so any field may be
        // null.
        UserCache entity = new UserCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headImg
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // schoolId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // age
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // visible
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // updateTime
        );
        return entity;
    }
    
    /**
     * With a non-null uid the row id equals that uid, so this writes back the same value. With a
     * null uid it stores the row id SQLite assigned.
     */
    protected Long updateKeyAfterInsert(UserCache entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
}
