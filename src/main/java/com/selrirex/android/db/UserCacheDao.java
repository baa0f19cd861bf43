/*
 * Maps UserCache objects to rows of USER_CACHE for greenDAO's AbstractDao and hands each attached
 * entity this DAO's session. Properties, the CREATE TABLE columns, bindValues and both readEntity
 * methods share one column order: property i is bind index i+1 and cursor column offset+i. UID is
 * the primary key with no AUTOINCREMENT, so the uid held in the entity's id becomes the row id.
 * NICK_NAME is read and written through getName and setName.
 */
package com.selrirex.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "USER_CACHE".
*/
public class UserCacheDao extends AbstractDao<UserCache, Long> {

    public static final String TABLENAME = "USER_CACHE";

    /**
     * Properties of entity UserCache.
     */
    public static class Properties {
        /**
         * uid is ordinal 0 and the only property flagged as the primary key.
         */
        public final static Property uid = new Property(0, Long.class, "uid", true, "UID");
        public final static Property nickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property headImg = new Property(2, String.class, "headImg", false, "HEAD_IMG");
        public final static Property schoolId = new Property(3, Long.class, "schoolId", false, "SCHOOL_ID");
        public final static Property sex = new Property(4, Integer.class, "sex", false, "SEX");
        public final static Property age = new Property(5, Integer.class, "age", false, "AGE");
        public final static Property visible = new Property(6, Integer.class, "visible", false, "VISIBLE");
        public final static Property updateTime = new Property(7, Date.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Stored for attachEntity, which passes it to each entity.
     */
    private DaoSession session;

    public UserCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated create a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID as a plain INTEGER PRIMARY KEY is the row id itself. Storing uid 1001 creates row
        // 1001, and a second plain insert with the same uid fails.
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
        // The statement is reused, and null fields below stay unbound, so clearing first keeps one
        // entity's values from filling another's NULL columns.
        stmt.clearBindings();
 
        // The entity's id is the uid; if it is left null, SQLite assigns a row id instead.
        Long uid = entity.getId();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
 
        // getName supplies the NICK_NAME column.
        String nickName = entity.getName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(3, headImg);
        }
 
        // The value from getSchoolId is stored in SCHOOL_ID. readEntity passes that column as the
        // fourth constructor argument.
        Long schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindLong(4, schoolId);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            // The Integer is passed to bindLong, which widens it to long.
            stmt.bindLong(5, sex);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(6, age);
        }
 
        Integer visible = entity.getVisible();
        if (visible != null) {
            stmt.bindLong(7, visible);
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // Stored as epoch milliseconds; readEntity rebuilds it with new Date.
            stmt.bindLong(8, updateTime.getTime());
        }
    }

    protected void attachEntity(UserCache entity) {
        // The base class runs first, then the entity receives this DAO's session through attach.
        super.attachEntity(entity);
        entity.attach(session);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the UID column, at offset + 0, and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Every column is NULL-checked because none is NOT NULL, so a NULL AGE gives a null age
     * instead of 0.
     */
    public UserCache readEntity(Cursor cursor, int offset) {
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
    
    protected Long updateKeyAfterInsert(UserCache entity, long rowId) {
        // Writes the row id back as the entity's id. When a uid was supplied this equals it;
        // otherwise it is the id SQLite picked.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Uses the same mapping as the constructor path, filling an existing object in place through
     * its setters.
     */
    protected void readEntity(Cursor cursor, UserCache entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSchoolId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAge(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setVisible(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
    }

    protected Long getKey(UserCache entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    protected boolean isEntityUpdateable() {
        return true;
    }

}
