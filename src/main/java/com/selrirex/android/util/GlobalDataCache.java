/*
 * Persistent key-value store backed by a GlobalData table and reached through one process-wide
 * instance. Each key maps to a row whose id is key.hashCode(), and the row's dataType tags which
 * value column is live: 0 for a string, 1 for a boolean, 4 for a long. The put methods write a
 * freshly reset row with insertOrReplace. The get methods read the row by that id and return the
 * caller's default unless the tag matches the requested type.
 */
package com.selrirex.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.selrirex.android.db.DatabaseManager;
import com.selrirex.android.db.GlobalData;
import com.selrirex.android.db.GlobalDataDao;

/**
 * 运行中的全局数据缓存
 *
 */
public class GlobalDataCache {

    private static GlobalDataCache instance;

    private DatabaseManager dbHelper;

    private GlobalDataDao globalDataDao;

    private GlobalDataCache(Context context) {
        this.dbHelper = new DatabaseManager(context);
        this.globalDataDao = dbHelper.getDaoSession().getGlobalDataDao();
    }

    /**
     * Returns null when no instance exists yet and context is null; once the instance is created,
     * later calls ignore their context argument.
     */
    public static GlobalDataCache getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                return null;
            }
            synchronized (GlobalDataCache.class) {
                // The application context is stored rather than the caller's, so the long-lived
                // instance does not keep an activity reachable.
                instance = new GlobalDataCache(context.getApplicationContext());
            }
        }
        return instance;
    }

    public boolean putString(String key, String value) {
        boolean isSuccess = false;

        // An empty key or an empty value writes nothing and returns false, so an empty string
        // cannot be stored; remove clears a key instead.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            GlobalData data = buildEntity(key);
            data.setKey(key);
            data.setMStr(value);
            data.setDataType(0);

            // insertOrReplace overwrites any earlier row for the key whatever its previous type,
            // so putString after putLong turns the key into a string entry.
            isSuccess = globalDataDao.insertOrReplace(data) > 0;
        }

        return isSuccess;
    }

    public boolean putBoolean(String key, boolean value) {
        boolean isSuccess = false;

        if (!TextUtils.isEmpty(key)) {
            GlobalData data = buildEntity(key);
            data.setKey(key);
            data.setMBoolean(value);
            data.setDataType(1);

            isSuccess = globalDataDao.insertOrReplace(data) > 0;
        }

        return isSuccess;
    }

    public boolean putLong(String key, long value) {
        boolean isSuccess = false;

        if (!TextUtils.isEmpty(key)) {
            GlobalData data = buildEntity(key);
            data.setKey(key);
            data.setMLong(value);
            data.setDataType(4);

            isSuccess = globalDataDao.insertOrReplace(data) > 0;
        }

        return isSuccess;
    }

    public String getString(String key, String defaultValue) {
        String value = defaultValue;

        if (!TextUtils.isEmpty(key)) {
            GlobalData data = globalDataDao
                    .queryBuilder()
                    .where(GlobalDataDao.Properties.id.eq(key.hashCode()))
                    .unique();
            // A type mismatch yields the default: after putLong("k", 5), getString("k", "x")
            // returns "x" because the row's dataType is 4.
            if (data != null && data.getDataType() == 0) {
                value = data.getMStr();
            }
        }

        return value;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean value = defaultValue;

        if (!TextUtils.isEmpty(key)) {
            GlobalData data = globalDataDao
                    .queryBuilder()
                    .where(GlobalDataDao.Properties.id.eq(key.hashCode()))
                    .unique();
            if (data != null && data.getDataType() == 1) {
                value = data.getMBoolean();
            }
        }

        return value;
    }

    public long getLong(String key, long defaultValue) {
        long value = defaultValue;

        if (!TextUtils.isEmpty(key)) {
            GlobalData data = globalDataDao
                    .queryBuilder()
                    .where(GlobalDataDao.Properties.id.eq(key.hashCode()))
                    .unique();
            if (data != null && data.getDataType() == 4) {
                value = data.getMLong();
            }
        }

        return value;
    }

    public void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Deletes the row under the same hash-derived id the put methods use; an empty key
            // does nothing.
            globalDataDao.deleteByKey(Long.valueOf(key.hashCode()));
        }
    }

    /**
     * Every value column is reset to a fixed filler and dataType to null, so a replaced row keeps
     * nothing from the type it held before.
     */
    private GlobalData buildEntity(String key) {
        GlobalData data = new GlobalData();
        data.setId(Long.valueOf(key.hashCode()));
        data.setMStr(null);
        data.setMBoolean(false);
        data.setMDate(null);
        data.setMInt(-1);
        data.setMLong(-1L);
        data.setMFloat(-1f);
        data.setDataType(null);
        return data;
    }

}
