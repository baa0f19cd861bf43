// Stand-in for the unserved social SDK (com.umeng.socialize): the platforms' app keys.
package com.umeng.socialize;

/**
 * Takes each platform's app key; the stand-in's sign-in needs none, so they are not kept.
 */
public class PlatformConfig {

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
