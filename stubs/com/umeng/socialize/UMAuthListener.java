// Stand-in for the unserved social SDK (com.umeng.socialize): the answer to a sign-in.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Gets the result of UMShareAPI's sign-in calls.
 */
public interface UMAuthListener {

    /**
     * data holds the platform's fields: QQ gives "openid", "access_token" and "pf", Sina "uid" and
     * "access_token".
     */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);
}
