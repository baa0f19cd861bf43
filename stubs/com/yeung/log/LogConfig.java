// Stand-in for the maker's unserved log library (com.yeung.log): settings for AppLogger.
package com.yeung.log;

/**
 * Log settings. The app builds it with defaults: logging on, at Android's DEBUG level.
 */
public class LogConfig {
    public boolean enabled = true;
    public int level = android.util.Log.DEBUG;
}
