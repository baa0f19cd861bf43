// Stand-in for the unserved social SDK (com.umeng.socialize): its settings.
package com.umeng.socialize;

/**
 * Settings the application sets before any sign-in.
 */
public class Config {

    /** Whether the SDK shows its own progress dialog. */
    public static boolean dialogSwitch = true;

    /** Sina Weibo's sign-in redirect address. */
    public static String REDIRECT_URL;
}
