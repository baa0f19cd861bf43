/*
 * A comment page: its post and the comment itself above a paged list of CommentDetailInfoResult
 * rows.
 */
package com.selrirex.android.contract;

import com.selrirex.android.domain.CommentDetailInfoResult;
import com.selrirex.android.domain.PostBasicInfoResult;

public interface CommentDetailView extends RecyclerPageView<CommentDetailInfoResult> {
    void showPostInfo(PostBasicInfoResult post);

    void showCommentDetail(CommentDetailInfoResult comment);
}
