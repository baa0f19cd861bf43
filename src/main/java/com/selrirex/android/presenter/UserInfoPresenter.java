package com.selrirex.android.presenter;

import com.selrirex.android.contract.UserInfoView;

import java.util.Map;

/**
 * Presenter for a user's profile. Each load method takes the user's uid and reports through
 * UserInfoView.
 */
public interface UserInfoPresenter extends Presenter<UserInfoView> {
    void loadDetail(long uid);

    void saveDetail(String imagePath, Map<String, Object> params, boolean finishOnCancel);

    void loadInfoAndPosts(long uid);

    void loadPosts(long uid);

    void loadReplies(long uid);

    void loadInfo(long uid);
}
