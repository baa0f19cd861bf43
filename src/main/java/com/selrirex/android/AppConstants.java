/*
 * Holds the app's debug switch and the external-storage paths that other code reads, such as the
 * crash log, image cache and temp files. Every path is built once, when StoragePaths is first
 * loaded, from the external storage root plus a schoolba folder.
 */
package com.selrirex.android;

import android.os.Environment;

import java.io.File;

/**
 * 核心配置项管理
 */
public class AppConstants {

    /**
     * 调试标记
     */
    public static final class DebugFlags {

        public static final boolean enabled = true;
    }

    /**
     * 存储路径
     */
    public static final class StoragePaths {

        /**
         * Ends with a separator, so child names are appended directly; debugDir, tempDir and
         * errorLogFile add no separator of their own.
         */
        static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "schoolba" + File.separator;
        private static final File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        private static final String dcimPath = dcimDir.getPath();
        public static final String noMediaFile = rootDir + File.separator + ".nomedia";
        public static final String imageCacheDir = rootDir + "ImageCache" + File.separator;
        public static final String dataCacheDir = rootDir + "DataCache" + File.separator;
        static final String debugDir = rootDir + "debug";
        public static final String tempDir = rootDir + "temp";
        public static final String errorLogFile = rootDir + "err.log";
    }
}
