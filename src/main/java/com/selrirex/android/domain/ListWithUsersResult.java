/*
 * Generic list result that also carries the users its items refer to. The setter, bound to the
 * JSON key uBasicInfo, stores the list and passes it to UserInfoCache.cacheUsers.
 */
package com.selrirex.android.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selrirex.android.util.UserInfoCache;

import java.util.List;

/**
 * 有 关联user的数据json格式封装类。
 * user信息放到uBasicInfo列表中引用
 */
public class ListWithUsersResult<T> extends ListResult<T> {

    private List<UserBasicInfo> uBasicInfo;

    @JsonProperty("uBasicInfo")
    public void setuBasicInfo(List<UserBasicInfo> uBasicInfo) {
        this.uBasicInfo = uBasicInfo;
        UserInfoCache.cacheUsers(uBasicInfo);
    }

    public List<UserBasicInfo> getuBasicInfo() {
        return uBasicInfo;
    }
}
