// Stand-in for the maker's unserved util library (com.yeung.util): size formatting.
package com.yeung.util;

import java.util.Locale;

/**
 * Formats byte counts for display.
 */
public final class FileSizeUtil {

    private FileSizeUtil() {
    }

    /**
     * E.g. 512 gives "512B", 1536 gives "1.50KB", 3145728 gives "3.00MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
