/*
 * Maps SchoolBrowseHistory objects to rows of SCHOOL_BROWSE_HISTORY for greenDAO's AbstractDao and
 * hands each attached entity this DAO's session. Properties, the CREATE TABLE columns, bindValues
 * and both readEntity methods share one column order: property i is bind index i+1 and cursor
 * column offset+i. Column names differ from the entity's accessors. UID is read and written
 * through getUserId and setUserId, and CREATE_TIME and UPDATE_TIME through the created-date and
 * updated-date accessors.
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
 * DAO for table "SCHOOL_BROWSE_HISTORY".
*/
public class SchoolBrowseHistoryDao extends AbstractDao<SchoolBrowseHistory, Long> {

    public static final String TABLENAME = "SCHOOL_BROWSE_HISTORY";

    /**
     * Properties of entity SchoolBrowseHistory.
     */
    public static class Properties {
        /**
         * id maps to column _id and is the only property flagged as the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property uid = new Property(1, Long.class, "uid", false, "UID");
        public final static Property schoolId = new Property(2, Long.class, "schoolId", false, "SCHOOL_ID");
        public final static Property createTime = new Property(3, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property updateTime = new Property(4, Date.class, "updateTime", false, "UPDATE_TIME");
    }

    public SchoolBrowseHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept for attachEntity, which hands it to each entity.
        this.session = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the _id of a deleted history row.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL_BROWSE_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER," + // 1: uid
                "\"SCHOOL_ID\" INTEGER," + // 2: schoolId
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL_BROWSE_HISTORY\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, SchoolBrowseHistory entity) {
        // The statement is reused, and null fields below stay unbound, so clearing first keeps an
        // earlier entity's values from leaking into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The entity's user id is written to the UID column.
        Long uid = entity.getUserId();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Long schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindLong(3, schoolId);
        }
 
        Date createTime = entity.getCreatedDate();
        if (createTime != null) {
            // Dates go in as epoch milliseconds; e.g. a Date whose getTime() is 1000 stores 1000
            // and reads back as new Date(1000).
            stmt.bindLong(4, createTime.getTime());
        }
 
        Date updateTime = entity.getUpdatedDate();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime.getTime());
        }
    }

    protected void attachEntity(SchoolBrowseHistory entity) {
        // The base class runs first, then the entity receives this DAO's session through attach.
        super.attachEntity(entity);
        entity.attach(session);
    }
    
    /**
     * Set once, in the constructor.
     */
    private DaoSession session;

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public SchoolBrowseHistory readEntity(Cursor cursor, int offset) {
        // Each column is NULL-checked, so a missing UID or date becomes null rather than 0 or the
        // epoch start.
        SchoolBrowseHistory entity = new SchoolBrowseHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // schoolId
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // createTime
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // updateTime
        );
        return entity;
    }
    
    protected Long updateKeyAfterInsert(SchoolBrowseHistory entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so an entity inserted with a
        // null id carries its new id afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Uses the same mapping as the constructor path but updates an existing object through its
     * setters.
     */
    protected void readEntity(Cursor cursor, SchoolBrowseHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSchoolId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreatedDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setUpdatedDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
    }

    protected Long getKey(SchoolBrowseHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    protected boolean isEntityUpdateable() {
        return true;
    }

}
