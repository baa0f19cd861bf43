/*
 * Publishes a post, uploading its files first when any are given. uploadAndPost shows progress and
 * either posts at once or uploads the files first, writing the returned images into the same
 * parameter map and then posting. Each step registers its subscription with addSubscription. A
 * failed upload offers a retry of the whole flow and a failed post a retry of the post alone, both
 * through dialogs that hide the progress first. A successful post closes the host Activity with
 * RESULT_OK and the created post in the "post" extra.
 */
package com.selrirex.android.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.R;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.net.SubscriberAdapter;
import com.selrirex.android.domain.Image;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.domain.UploadFileResult;
import com.selrirex.android.api.ImageUploader;
import com.selrirex.android.api.UploadFileService;
import com.selrirex.android.contract.BaseView;
import com.selrirex.android.util.JsonUtils;
import com.selrirex.android.util.UiUtils;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class PostUploadPresenterImpl extends BasePresenter<BaseView> implements PostUploadPresenter {

    /**
     * Set by PostUploadBean's factory; an instance built only through the constructor leaves it
     * null.
     */
    @Bean(ImageUploader.class)
    UploadFileService fileUploader;

    public PostUploadPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void uploadAndPost(final Map<String, Object> params, final String... filePaths) {
        view.showProgress(R.string.progress);
        // Null or empty paths skip the upload entirely and post the parameters as they are.
        if (filePaths == null || filePaths.length <= 0) {
            postContent(params);
        } else {
            // Registered with addSubscription, so leaving the screen ends the upload.
            addSubscription(fileUploader.uploadFiles(filePaths)
                    .subscribe(new SubscriberAdapter<UploadFileResult>(context) {
                        @Override
                        public void onNext(UploadFileResult result) {
                            handleUpload(result);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            showRetryDialog(msg, params, filePaths);
                        }

                        void handleUpload(UploadFileResult result) {
                            List<Image> images = result.getImages();
                            // An upload that returns no images only hides the progress: nothing is
                            // posted and no message is shown.
                            if (images.isEmpty()) {
                                view.hideProgress();
                            } else {
                                // Writes into the caller's map, so the same map later used by a
                                // post retry already carries "images".
                                params.put("images", JsonUtils.toJson(images));
                                postContent(params);
                            }
                        }
                    }));
        }
    }

    private void postContent(final Map<String, Object> params) {
        // Shown again because postContent is also the entry point for the retry dialog, where the
        // progress had been hidden.
        view.showProgress(R.string.progress);
        addSubscription(ApiService.getInstance().createPost(params)
                .subscribe(new SubscriberAdapter<PostBasicInfoResult>(context) {
                    @Override
                    public void onNext(PostBasicInfoResult result) {
                        onPostSuccess(result);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        view.hideProgress();
                        UiUtils.createDialogBuilder(context).content(msg)
                                .positiveText(R.string.retry).onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Retries with the same map, so images from an earlier upload are
                                // reused rather than uploaded again.
                                postContent(params);
                            }
                        }).negativeText(R.string.cancel).show();
                    }

                    void onPostSuccess(PostBasicInfoResult result) {
                        finishWithResult(result);
                    }
                }));
    }

    private void showRetryDialog(String msg, final Map<String, Object> params, final String... filePaths) {
        view.hideProgress();
        UiUtils.createDialogBuilder(context).content(msg)
                .positiveText(R.string.retry).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Restarts from the upload with the same map and paths, so every file is sent
                // again.
                uploadAndPost(params, filePaths);
            }
        }).negativeText(R.string.cancel).show();
    }

    private void finishWithResult(PostBasicInfoResult info) {
        view.hideProgress();
        view.showToast(R.string.send_post_succeed, true);
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException here, after the toast.
        Activity host = (Activity) context;
        host.setResult(Activity.RESULT_OK, new Intent().putExtra("post", info));
        host.finish();
    }
}
