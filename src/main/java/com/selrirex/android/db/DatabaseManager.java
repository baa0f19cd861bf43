/*
 * Opens a writable SQLite database named "public.db" through greenDAO's DevOpenHelper in the
 * constructor and keeps one DaoSession on it for the object's lifetime. After close, getDaoSession
 * throws IllegalStateException.
 */
package com.selrirex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    private Context context;

    private SQLiteDatabase database;
    private DaoSession daoSession;

    public DatabaseManager(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "public.db", null);
        database = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        checkOpen();
        return daoSession;
    }

    /**
     * Skips the call when the database is already closed, so calling close twice does nothing the
     * second time.
     */
    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    private void checkOpen() {
        if (database == null || !database.isOpen()) {
            throw new IllegalStateException("sqLiteDatabase not open");
        }
    }
}
