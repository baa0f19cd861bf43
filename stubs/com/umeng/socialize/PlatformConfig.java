// Stand-in for the unserved social SDK (com.umeng.socialize): the platforms' app keys.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps each platform's app key; a platform without one can't be signed in to.
 */
public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String> appKeys = new EnumMap<>(SHARE_MEDIA.class);

    public static void setSinaWeibo(String appKey, String appSecret) {
        appKeys.put(SHARE_MEDIA.SINA, appKey);
    }

    public static void setQQZone(String appId, String appKey) {
        appKeys.put(SHARE_MEDIA.QQ, appId);
    }

    static boolean isConfigured(SHARE_MEDIA platform) {
        return appKeys.containsKey(platform);
    }
}
