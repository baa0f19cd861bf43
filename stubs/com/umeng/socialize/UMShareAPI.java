// Stand-in for the unserved social SDK (com.umeng.socialize): sign-in (a sign-in service, not
// rebuilt). Answers at once, as if the user agreed, with a fixed account per platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Signs the user in to QQ or Sina Weibo. The account's user id is "qq10001" or "sina10001" unless
 * setUserId chose another; its access token is "token-" and the id.
 */
public class UMShareAPI {

    private static final int ACTION_AUTH = 0;

    private static final Map<SHARE_MEDIA, String> userIds = new EnumMap<>(SHARE_MEDIA.class);

    private static final UMShareAPI instance = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** Chooses the user id that sign-in to platform answers with (null: the default one). */
    public static void setUserId(SHARE_MEDIA platform, String uid) {
        userIds.put(platform, uid);
    }

    /** Authorizes the app: the listener gets the platform's id and token fields. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (!PlatformConfig.isConfigured(platform)) {
            listener.onError(platform, ACTION_AUTH, new IllegalStateException("No app key for " + platform));
            return;
        }
        String uid = userIds.get(platform);
        if (uid == null) {
            uid = platform.name().toLowerCase(Locale.ROOT) + "10001";
        }
        Map<String, String> data = new HashMap<>();
        if (platform == SHARE_MEDIA.QQ) {
            data.put("openid", uid);
            data.put("pf", "qq");
        } else {
            data.put("uid", uid);
        }
        data.put("access_token", "token-" + uid);
        listener.onComplete(platform, ACTION_AUTH, data);
    }
}
