/*
 * Maps GlobalData objects to rows of GLOBAL_DATA for greenDAO's AbstractDao. Properties, the
 * CREATE TABLE column list, bindValues and both readEntity methods all share one column order:
 * property i is bind index i+1 and cursor column offset+i. A column that is added or moved must
 * therefore change in all of them. AbstractDao calls bindValues on writes and readEntity on
 * queries, and it writes the new row id back through updateKeyAfterInsert.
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
 * DAO for table "GLOBAL_DATA".
*/
public class GlobalDataDao extends AbstractDao<GlobalData, Long> {

    public static final String TABLENAME = "GLOBAL_DATA";

    /**
     * Properties of entity GlobalData.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property key = new Property(1, String.class, "key", false, "KEY");
        public final static Property mStr = new Property(2, String.class, "mStr", false, "M_STR");
        public final static Property mBoolean = new Property(3, Boolean.class, "mBoolean", false, "M_BOOLEAN");
        public final static Property mInt = new Property(4, Integer.class, "mInt", false, "M_INT");
        public final static Property mLong = new Property(5, Long.class, "mLong", false, "M_LONG");
        public final static Property mFloat = new Property(6, Float.class, "mFloat", false, "M_FLOAT");
        public final static Property mDate = new Property(7, Date.class, "mDate", false, "M_DATE");
        public final static Property dataType = new Property(8, Integer.class, "dataType", false, "DATA_TYPE");
    }

    public GlobalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, a table that already exists is left as it is instead of making execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. UNIQUE on KEY makes a
        // plain insert of a key that is already present fail.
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
        // Without IF EXISTS, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GLOBAL_DATA\"";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, GlobalData entity) {
        // The statement is reused across entities, and null fields below are left unbound.
        // Clearing first makes those columns NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound and so becomes NULL, which lets SQLite pick the row id, e.g.
            // 7; updateKeyAfterInsert then copies 7 into the entity.
            stmt.bindLong(1, id);
        }
        // Bound without a null check because KEY is NOT NULL, and bindString throws
        // IllegalArgumentException when given null.
        stmt.bindString(2, entity.getKey());
 
        String mStr = entity.getMStr();
        if (mStr != null) {
            stmt.bindString(3, mStr);
        }
 
        Boolean mBoolean = entity.getMBoolean();
        if (mBoolean != null) {
            // true is stored as 1 and false as 0.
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
            // The float is widened to double for binding and read back with getFloat.
            stmt.bindDouble(7, mFloat);
        }
 
        Date mDate = entity.getMDate();
        if (mDate != null) {
            // Dates are saved as epoch milliseconds from getTime.
            stmt.bindLong(8, mDate.getTime());
        }
 
        Integer dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindLong(9, dataType);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's columns begin in the cursor row; it is 0 for a
        // plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row. It checks isNull on each column so that NULL becomes null
     * rather than 0 or 0.0, and skips the check for key because that column is NOT NULL. Example:
     * an M_BOOLEAN value of 2 reads back as true because of the != 0 test.
     */
    public GlobalData readEntity(Cursor cursor, int offset) {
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
     * Stores the row id SQLite assigned into the entity and returns it as the key.
     */
    protected Long updateKeyAfterInsert(GlobalData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Refreshes an existing object in place, using the same column mapping as the constructor
     * path.
     */
    protected void readEntity(Cursor cursor, GlobalData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.getString(offset + 1));
        entity.setMStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMBoolean(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setMInt(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMLong(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMFloat(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setMDate(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setDataType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    protected Long getKey(GlobalData entity) {
        return entity != null ? entity.getId() : null;
    }

    protected boolean isEntityUpdateable() {
        return true;
    }

}
