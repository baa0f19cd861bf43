/*
 * Loads a post's detail with one page of comments and sends new comments, optionally with images.
 * loadComments fetches the post detail, hands the post to the view and the comments to the paging
 * logic of the base class. submitComment uploads any image files first, adds their JSON to the
 * params, then posts the comment through postComment; without files it posts directly. A failure
 * during upload or posting hides the progress and offers a retry dialog that repeats the failed
 * stage.
 */
package com.selrirex.android.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.R;
import com.selrirex.android.api.ImageUploader;
import com.selrirex.android.api.UploadFileService;
import com.selrirex.android.contract.CommentDetailView;
import com.selrirex.android.domain.CommentDetailInfoResult;
import com.selrirex.android.domain.Image;
import com.selrirex.android.domain.PostDetailInfoResult;
import com.selrirex.android.domain.UploadFileResult;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.net.SubscriberAdapter;
import com.selrirex.android.util.JsonUtils;
import com.selrirex.android.util.UiUtils;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class CommentPresenterImpl extends BaseListPresenter<CommentDetailInfoResult, CommentDetailView>
        implements  CommentPresenter {

    /**
     * Uploader used only for the image files in submitComment; the Instance subclass assigns it.
     */
    @Bean(ImageUploader.class)
    UploadFileService uploadService;

    public CommentPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadComments(final long id, final long page, final long eq) {
        showPlaceholder();
        // The base class's page params are extended with the post id and eq, and the same map goes
        // to getPostDetail.
        Map<String, Object> params = buildPageParams(page);
        params.put("id", id);
        params.put("eq", eq);
        addSubscription(ApiService.getInstance().getPostDetail(params)
                .subscribe(new SubscriberAdapter<PostDetailInfoResult>(context) {
                    @Override
                    public void onNext(PostDetailInfoResult detail) {
                        onCommentsLoaded(detail);
                    }

                    @Override
                    public void onApiError(int errno, String errmsg) {
                        // An eq of exactly 1 selects the three-argument showPageError and
                        // renderPage overloads; any other value uses the two-argument ones.
                        if (eq == 1)
                            showPageError(page, errmsg, true);
                        else
                            showPageError(page, errmsg);
                    }

                    void onCommentsLoaded(PostDetailInfoResult detail) {
                        // The post info is shown before the comment page on every page load, not
                        // only the first.
                        view.showPostInfo(detail);
                        if (eq == 1)
                            renderPage(page, detail.getComments(), true);
                        else
                            renderPage(page, detail.getComments());
                    }
                }));
    }

    /**
     * Retrying calls submitComment with the same params and files, so the upload runs again before
     * the comment is posted.
     */
    private void showRetryDialog(String msg, final Map<String, Object> params, final String... files) {
        view.hideProgress();
        UiUtils.createDialogBuilder(context)
                .content(msg)
                .positiveText(R.string.retry)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        submitComment(params, files);
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * Ends a successful send: hide progress, show a long toast, then display the created comment.
     */
    private void onCommentSent(CommentDetailInfoResult comment) {
        view.hideProgress();
        view.showToast(R.string.send_comment_succeed, true);
        view.showCommentDetail(comment);
    }

    @Override
    public void submitComment(final Map<String, Object> params, final String... files) {
        view.showProgress(R.string.progress);
        // Images are uploaded first; the comment is posted with their JSON description.
        if (files != null && files.length > 0) {
            addSubscription(uploadService.uploadFiles(files)
                    .subscribe(new SubscriberAdapter<UploadFileResult>(context) {
                        @Override
                        public void onNext(UploadFileResult result) {
                            onUploaded(result);
                        }

                        @Override
                        public void onApiError(int errno, String errmsg) {
                            // An upload error shows the retry dialog, which restarts from the
                            // upload.
                            showRetryDialog(errmsg, params, files);
                        }

                        void onUploaded(UploadFileResult result) {
                            List<Image> images = result.getImages();
                            // If the upload returns no images, the progress is hidden and no
                            // comment is posted; for example, two files that yield an empty list
                            // end the submission with no toast or dialog.
                            if (images.isEmpty())
                                view.hideProgress();
                            else {
                                // The images list is stored as one JSON string under the key
                                // images, in the caller's own map, replacing any earlier value for
                                // that key.
                                params.put("images", JsonUtils.toJson(images));
                                postComment(params);
                            }
                        }
                    }));
        } else
            postComment(params);
    }

    private void postComment(final Map<String, Object> params) {
        // Progress is shown again because postComment is also reached directly from its retry
        // dialog, after the progress was hidden.
        view.showProgress(R.string.progress);
        addSubscription(ApiService.getInstance().sendComment(params)
                .subscribe(new SubscriberAdapter<CommentDetailInfoResult>(context) {
                    @Override
                    public void onNext(CommentDetailInfoResult comment) {
                        onSent(comment);
                    }

                    @Override
                    public void onApiError(int errno, String errmsg) {
                        view.hideProgress();
                        UiUtils.createDialogBuilder(context)
                                .content(errmsg)
                                .positiveText(R.string.retry)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                        // This retry repeats only the post, with the same params
                                        // that already hold any images JSON, so no upload is
                                        // redone.
                                        postComment(params);
                                    }
                                })
                                .negativeText(R.string.cancel)
                                .show();
                    }

                    void onSent(CommentDetailInfoResult comment) {
                        onCommentSent(comment);
                    }
                }));
    }
}
