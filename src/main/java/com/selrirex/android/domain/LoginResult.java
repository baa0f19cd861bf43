/*
 * Login response that pairs the login info with the user's detail info, both held as given. It is
 * marked Serializable, so the whole result can go through Java serialization.
 */
package com.selrirex.android.domain;

import java.io.Serializable;

/**
 * 登录返回结果
 */
public class LoginResult extends BaseResult implements Serializable {
    private LoginInfo loginInfo;
    private UserDetailInfo userDetailInfo;

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public UserDetailInfo getUserDetailInfo() {
        return userDetailInfo;
    }

    public void setUserDetailInfo(UserDetailInfo userDetailInfo) {
        this.userDetailInfo = userDetailInfo;
    }

}
