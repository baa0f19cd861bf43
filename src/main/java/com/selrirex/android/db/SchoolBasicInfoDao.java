/*
 * Maps SchoolBasicInfo objects to rows of SCHOOL_BASIC_INFO for greenDAO's AbstractDao.
 * Properties, the CREATE TABLE columns, bindValues and both readEntity methods share one column
 * order: property i is bind index i+1 and cursor column offset+i. The key column is ID rather than
 * _id and has no AUTOINCREMENT, so ids supplied by the caller are stored as given.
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
 * DAO for table "SCHOOL_BASIC_INFO".
*/
public class SchoolBasicInfoDao extends AbstractDao<SchoolBasicInfo, Long> {

    public static final String TABLENAME = "SCHOOL_BASIC_INFO";

    /**
     * Properties of entity SchoolBasicInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark id as the primary key property, mapped to column ID.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property parentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
        public final static Property parentName = new Property(3, String.class, "parentName", false, "PARENT_NAME");
        public final static Property createTime = new Property(4, Date.class, "createTime", false, "CREATE_TIME");
    }

    public SchoolBasicInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns creating an existing table into a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column, including the key, accepts NULL; a NULL key makes SQLite pick a row id.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL_BASIC_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT_ID\" INTEGER," + // 2: parentId
                "\"PARENT_NAME\" TEXT," + // 3: parentName
                "\"CREATE_TIME\" INTEGER);"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL_BASIC_INFO\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, SchoolBasicInfo entity) {
        // The statement is reused, and null fields below are left unbound, so clearing first keeps
        // an earlier entity's values out of this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An entity with id 42 is stored as row 42; a second plain insert with id 42 violates
            // the primary key.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
 
        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(4, parentName);
        }
 
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime goes in as epoch milliseconds, and readEntity turns it back into a Date
            // with new Date.
            stmt.bindLong(5, createTime.getTime());
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset + 0, and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Every column is NULL-checked because none is declared NOT NULL, so a NULL PARENT_ID gives a
     * null parentId instead of 0.
     */
    public SchoolBasicInfo readEntity(Cursor cursor, int offset) {
        SchoolBasicInfo entity = new SchoolBasicInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentName
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // createTime
        );
        return entity;
    }
    
    protected Long updateKeyAfterInsert(SchoolBasicInfo entity, long rowId) {
        // Copies the row id SQLite used into the entity; for an entity inserted with a null id,
        // this is the id SQLite picked.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Uses the same mapping as the constructor path but fills an existing object in place.
     */
    protected void readEntity(Cursor cursor, SchoolBasicInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setParentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
    }

    protected Long getKey(SchoolBasicInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    protected boolean isEntityUpdateable() {
        return true;
    }

}
