/*
 * Contract for loading a post's comments page by page and submitting a comment with optional image
 * files.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.CommentDetailView;

import java.util.Map;

public interface CommentPresenter extends Presenter<CommentDetailView> {

    void loadComments(long postId, long page, long eq);

    void submitComment(Map<String, Object> params, String... imagePaths);

}
