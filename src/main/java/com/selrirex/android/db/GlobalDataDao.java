package com.selrirex.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/** 
 * DAO for table "GLOBAL_DATA".
*/
public class GlobalDataDao extends a.a.a.a_2 {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "GLOBAL_DATA";

    /**
     * Properties of entity GlobalData.
     */
    public static class Properties {
        /**
         * The first argument is the column position. It must equal the bind index minus one in
         * bindValues and the cursor offset in readEntity.
         */
        public final static a.a.a.g id = new a.a.a.g(0, Long.class, "id", true, "_id");
        public final static a.a.a.g key = new a.a.a.g(1, String.class, "key", false, "KEY");
        public final static a.a.a.g mStr = new a.a.a.g(2, String.class, "mStr", false, "M_STR");
        public final static a.a.a.g mBoolean = new a.a.a.g(3, Boolean.class, "mBoolean", false, "M_BOOLEAN");
        public final static a.a.a.g mInt = new a.a.a.g(4, Integer.class, "mInt", false, "M_INT");
        public final static a.a.a.g mLong = new a.a.a.g(5, Long.class, "mLong", false, "M_LONG");
        public final static a.a.a.g mFloat = new a.a.a.g(6, Float.class, "mFloat", false, "M_FLOAT");
        public final static a.a.a.g mDate = new a.a.a.g(7, Date.class, "mDate", false, "M_DATE");
        public final static a.a.a.g dataType = new a.a.a.g(8, Integer.class, "dataType", false, "DATA_TYPE");
    }

    public GlobalDataDao(a.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped entry points of the base DAO, delegating to the typed methods below.
    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((GlobalData) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (GlobalData) entity);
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
        // KEY is NOT NULL UNIQUE, so inserting a second row with the same key fails at the
        // database.
        db.execSQL("CREATE TABLE " + constraint + "\"GLOBAL_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT NOT NULL UNIQUE ," + // 1: key
                "\"M_STR\" TEXT," + // 2: mStr
                "\"M_BOOLEAN\" INTEGER," + // 3: mBoolean
                "\"M_INT\" INTEGER," + // 4: mInt
                "\"M_LONG\" INTEGER," + // 5: mLong
                "\"M_FLOAT\" REAL," + // 6: mFloat
                "\"M_DATE\" INTEGER," + // 7: mDate
                "\"DATA_TYPE\" INTEGER);"); // 8: dataType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GLOBAL_DATA\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, GlobalData entity) {
        // Null fields are skipped below, so clearing first keeps a reused statement from carrying
        // over the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null the slot stays NULL, and SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }
        // There is no null check here, and bindString throws on null, so key must be set before
        // saving.
        stmt.bindString(2, entity.getKey());
 
        String mStr = entity.getMStr();
        if (mStr != null) {
            stmt.bindString(3, mStr);
        }
 
        Boolean mBoolean = entity.getMBoolean();
        if (mBoolean != null) {
            // Stored as 1 or 0. readEntity maps any nonzero value back to true.
            stmt.bindLong(4, mBoolean ? 1L: 0L);
        }
 
        Integer mInt = entity.getMInt();
        if (mInt != null) {
            stmt.bindLong(5, mInt);
        }
 
        Long mLong = entity.getMLong();
        if (mLong != null) {
            stmt.bindLong(6, mLong);
        }
 
        Float mFloat = entity.getMFloat();
        if (mFloat != null) {
            // Stored as REAL from the float, and readEntity reads it back with getFloat.
            stmt.bindDouble(7, mFloat);
        }
 
        Date mDate = entity.getMDate();
        if (mDate != null) {
            // Stored as epoch milliseconds, so a Date 1500 ms after the epoch is stored as 1500.
            stmt.bindLong(8, mDate.getTime());
        }
 
        Integer dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindLong(9, dataType);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity starts. The key is the first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public GlobalData readEntity(Cursor cursor, int offset) {
        // Key is read without an isNull check, which relies on the NOT NULL column. Every other
        // field may come back null.
        GlobalData entity = new GlobalData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mStr
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // mBoolean
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // mInt
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // mLong
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // mFloat
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // mDate
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // dataType
        );
        return entity;
    }
    
    /**
     * Copies the row id from the insert into the entity, so later updates and deletes target the
     * same row.
     */
    protected Long updateKeyAfterInsert(GlobalData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
}
