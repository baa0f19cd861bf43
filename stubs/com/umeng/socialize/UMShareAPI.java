// Stand-in for the unserved social SDK (com.umeng.socialize): sign-in (a sign-in service, not
// rebuilt). Answers at once, as if the user agreed, for one test account kept in a setting.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the user in to QQ or Sina Weibo. Both answer for the test account whose user id the system
 * property ACCOUNT_PROPERTY holds ("10001" when unset); its access token is "token-" and the id.
 */
public class UMShareAPI {

    /** The system property holding the test account's user id. */
    public static final String ACCOUNT_PROPERTY = "umeng.test.account";

    private static final int ACTION_AUTH = 0;

    private static final UMShareAPI instance = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** Authorizes the app: the listener gets the platform's id and token fields. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String uid = System.getProperty(ACCOUNT_PROPERTY, "10001");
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
