/*
 * Adds to a comment with replies the list of users it refers to. The setter, bound to uBasicInfo,
 * stores that list and also passes it to UserInfoCache.cacheUsers.
 */
package com.selrirex.android.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selrirex.android.util.UserInfoCache;

import java.util.List;

public class CommentDetailInfoUserInfoResult extends CommentDetailInfoResult {
    private List<UserBasicInfo> uBasicInfo;

    public List<UserBasicInfo> getuBasicInfo() {
        return uBasicInfo;
    }
    @JsonProperty("uBasicInfo")
    public void setuBasicInfo(List<UserBasicInfo> uBasicInfo) {
        this.uBasicInfo = uBasicInfo;
        UserInfoCache.cacheUsers(uBasicInfo);
    }
}
