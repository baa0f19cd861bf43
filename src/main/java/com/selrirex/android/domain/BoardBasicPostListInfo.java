/*
 * Extends a board with its post list and the users those posts refer to. Only the user list has a
 * side effect: its setter, bound to the JSON key uBasicInfo, also passes the list to
 * UserInfoCache.cacheUsers.
 */
package com.selrirex.android.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selrirex.android.util.UserInfoCache;

import java.util.List;

/**
 * 带有帖子列表信息的论坛板块内容
 */
public class BoardBasicPostListInfo extends BoardBasicInfo {
    private List<PostBasicInfoResult> postList;
    private List<UserBasicInfo> uBasicInfo;

    public List<PostBasicInfoResult> getPostList() {
        return postList;
    }

    public void setPostList(List<PostBasicInfoResult> postList) {
        this.postList = postList;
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
