/*
 * Extends a post with its comments, each carrying its replies, and with the list of users they
 * refer to. Only the user list has a side effect: its setter, bound to uBasicInfo, also passes the
 * list to UserInfoCache.cacheUsers.
 */
package com.selrirex.android.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selrirex.android.util.UserInfoCache;

import java.util.List;

public class PostDetailInfoResult extends PostBasicInfoResult {
    private List<CommentDetailInfoResult> comments;
    private List<UserBasicInfo> uBasicInfo;

    public List<CommentDetailInfoResult> getComments() {
        return comments;
    }

    public void setComments(List<CommentDetailInfoResult> comments) {
        this.comments = comments;
    }

    public List<UserBasicInfo> getuBasicInfo() {
        return uBasicInfo;
    }

    @JsonProperty("uBasicInfo")
    public void setuBasicInfo(List<UserBasicInfo> uBasicInfo) {
        this.uBasicInfo = uBasicInfo;
        UserInfoCache.cacheUsers(uBasicInfo);
    }
}
