package com.selrirex.android.wrapper;

import com.selrirex.android.domain.UserDetailInfo;

/**
 * RxBus event: the signed-in user changed; a null detail means the user logged out.
 */
public class UserDetailHolder {
    private final UserDetailInfo userDetail;

    public UserDetailHolder(UserDetailInfo userDetail) {
        this.userDetail = userDetail;
    }

    public UserDetailInfo getUserDetail() {
        return userDetail;
    }
}
