package com.selrirex.android.contract;

import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.domain.ReplySource;
import com.selrirex.android.domain.UserDetailInfo;

import java.util.List;

/**
 * A user's profile: details, latest posts and replies.
 */
public interface UserInfoView extends LoadView {
    void showUserDetail(UserDetailInfo userDetail);

    void showPosts(List<PostBasicInfoResult> posts);

    void showReplies(List<ReplySource> replies);

    void showPostsLoading();

    void showPostsError(String msg);

    void showRepliesError(String msg);

    void showRepliesLoading();

    /** A list failed to reload and keeps what it showed; a refresh in progress ends. */
    void finishRefresh();
}
