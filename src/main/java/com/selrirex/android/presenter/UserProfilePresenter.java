/*
 * Backs a user profile screen with three independent loads, each with its own loaded flag: user
 * info, the first five posts and the first five replies. A flag turns true on the first success.
 * Before that, the section shows a loading state and errors show error text; after that, the old
 * content stays on error. Info is shown from a local copy first when one exists, then replaced by
 * the server copy. saveDetail saves profile edits, uploading a new head image first when a path is
 * given, with a progress state, a retry dialog on failure and a toast on success.
 */
package com.selrirex.android.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.R;
import com.selrirex.android.api.ImageUploader;
import com.selrirex.android.api.UploadFileService;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.contract.UserInfoView;
import com.selrirex.android.domain.Image;
import com.selrirex.android.domain.ListWithUsersResult;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.domain.ReplySource;
import com.selrirex.android.domain.UploadFileResult;
import com.selrirex.android.domain.UserBasicInfo;
import com.selrirex.android.domain.UserDetailInfo;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.net.SubscriberAdapter;
import com.selrirex.android.util.JsonUtils;
import com.selrirex.android.util.UiUtils;
import com.selrirex.android.util.UserInfoCache;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class UserProfilePresenter extends BasePresenter<UserInfoView> implements UserInfoPresenter {

    @Bean(ImageUploader.class)
    UploadFileService fileUploadService;

    /**
     * Each flag is only ever set to true, so later reloads keep existing content when they fail.
     */
    private boolean infoLoaded = false;
    private boolean postsLoaded = false;
    private boolean repliesLoaded = false;

    public UserProfilePresenter(Context context) {
        super(context);
    }

    /**
     * Until info has been shown once, this puts the view into its loading state.
     */
    private void showPlaceholder(){
        if (!infoLoaded){
            view.showLoading();
        }
    }
    @Override
    public void loadDetail(long uid) {
        loadInfo(uid);
        // The three requests are independent and may finish in any order.
        loadPosts(uid);
        loadReplies(uid);
    }

    @Override
    public void loadInfoAndPosts(long uid) {
        loadInfo(uid);
        loadPosts(uid);
    }

    @Override
    public void loadPosts(long uid) {
        // Section loading appears only until the first posts are shown.
        if (!postsLoaded){
            view.showPostsLoading();
        }
        // Always page 0 with size 5; this presenter does not page any further.
        Map<String,Object> params = UiUtils.buildPageParams(0,5);
        params.put("uid",uid);
        addSubscription(ApiService.getInstance().getUserPosts(params)
                .subscribe(new SubscriberAdapter<ListWithUsersResult<PostBasicInfoResult>>(context) {
                    @Override
                    public void onNext(ListWithUsersResult<PostBasicInfoResult> result) {
                        handlePosts(result);
                    }

                    public void handlePosts(ListWithUsersResult<PostBasicInfoResult> result){
                        // Set before showPosts so later errors keep this list.
                        postsLoaded = true;
                        view.showPosts(result.getList());
                    }
                    @Override
                    public void onApiError(int errorCode, String errorMsg) {
                        // The error text is shown only if posts never loaded; otherwise the old
                        // list stays and only a refresh ends.
                        if (!postsLoaded) {
                            view.showPostsError(errorMsg);
                        } else {
                            view.finishRefresh();
                        }
                    }
                }));
    }

    /**
     * Same pattern as loadPosts, for the user's replies.
     */
    @Override
    public void loadReplies(long uid) {
        if (!repliesLoaded) {
            view.showRepliesLoading();
        }
        Map<String,Object> params = UiUtils.buildPageParams(0,5);
        params.put("uid",uid);
        // Replies use their own flag, so a failure here does not affect the posts or info
        // sections.
        addSubscription(ApiService.getInstance().getUserReplies(params)
                .subscribe(new SubscriberAdapter<ListWithUsersResult<ReplySource>>(context) {
                    @Override
                    public void onNext(ListWithUsersResult<ReplySource> result) {
                        handleReplies(result);
                    }

                    public void handleReplies(ListWithUsersResult<ReplySource> result){
                        repliesLoaded = true;
                        view.showReplies(result.getList());
                    }
                    @Override
                    public void onApiError(int errorCode, String errorMsg) {
                        // The error text is shown only if replies never loaded; otherwise only a
                        // refresh ends.
                        if (!repliesLoaded) {
                            view.showRepliesError(errorMsg);
                        } else {
                            view.finishRefresh();
                        }
                    }
                }));
    }

    @Override
    public void loadInfo(long uid) {
        // Runs before any cached copy is shown, so loading may appear and then be replaced at once
        // by cached info.
        showPlaceholder();
        AppGlobal global = AppGlobal.getInstance();
        // show cached data first, then refresh from the server
        if (global.getUid() == uid) {
            infoLoaded = true;
            view.showUserDetail(global.getUserDetailInfo());
        } else if (!infoLoaded) {
            // Other users get the cached basic info only before the first load, so a later call
            // does not show it over server data.
            UserBasicInfo userInfo = UserInfoCache.getUserInfo(uid);
            if(userInfo != null){
                infoLoaded = true;
                // Converted to UserDetailInfo through JSON: serialized from the basic info, then
                // parsed back as the detail type.
                view.showUserDetail(JsonUtils.fromJson(JsonUtils.toJson(userInfo),UserDetailInfo.class));
            }
        }
        // The server request runs in every case, so cached info is followed by the server copy
        // when the request succeeds.
        addSubscription(ApiService.getInstance().getUserInfo(uid)
                .subscribe(new SubscriberAdapter<UserDetailInfo>(context) {
                    @Override
                    public void onNext(UserDetailInfo userInfo) {
                        handleUserInfo(userInfo);
                    }

                    public void handleUserInfo(UserDetailInfo userInfo) {
                        infoLoaded = true;
                        view.showUserDetail(userInfo);
                        // Only the info for AppGlobal's uid is written back to AppGlobal; other
                        // users' info is shown but not stored here.
                        if (AppGlobal.getInstance().getUid() == userInfo.getUid()) {
                            AppGlobal.getInstance().setUserDetailInfo(userInfo, true);
                        }
                    }

                    @Override
                    public void onApiError(int errorCode, String errorMsg) {
                        // A retry screen appears only when nothing was shown yet; with info on
                        // screen, this handler does nothing.
                        if (!infoLoaded) {
                            view.showEmptyWithRetry(errorMsg, context.getString(R.string.retry));
                        }
                    }
                }));
    }

    /**
     * Shared failure dialog for saveDetail. Retry repeats the call with the same image path and
     * params. Cancel closes the Activity when finishOnCancel is set, which needs an Activity
     * context.
     */
    private void showRetryDialog(String msg, final String imagePath, final Map<String, Object> params, final boolean finishOnCancel){
        view.hideProgress();
        UiUtils.createDialogBuilder(context)
                .content(msg).positiveText(R.string.retry)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        saveDetail(imagePath,params,finishOnCancel);
                    }})
                .negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        if (finishOnCancel){
                            ((Activity)context).finish();
                        }
                    }
                }).show();
    }
    /**
     * Stores the saved info in AppGlobal; finishOnCancel also closes the Activity after a
     * successful save.
     */
    private void onInfoUpdated(UserDetailInfo userInfo, boolean finishOnCancel){
        view.hideProgress();
        view.showToast(R.string.update_info_succeed);
        AppGlobal.getInstance().setUserDetailInfo(userInfo, true);
        if (finishOnCancel){
            ((Activity) context).finish();
        }
    }
    @Override
    public void saveDetail(final String imagePath, final Map<String, Object> params, final boolean finishOnCancel) {
        // Progress stays up until a success, a failure dialog, or an upload with no images hides
        // it.
        view.showProgress(R.string.progress);
        if (imagePath != null){
            // upload the new head image first, then save the profile with it
            addSubscription(fileUploadService.uploadFiles(imagePath)
                    .subscribe(new SubscriberAdapter<UploadFileResult>(context) {
                        @Override
                        public void onNext(UploadFileResult uploadFileResult) {
                            handleUploadResult(uploadFileResult);
                        }

                        @Override
                        public void onApiError(int errorCode, String errorMsg) {
                            showRetryDialog(errorMsg,imagePath,params,finishOnCancel);
                        }

                        public void handleUploadResult(UploadFileResult uploadFileResult){
                            List<Image> images = uploadFileResult.getImages();
                            // With no uploaded image, only the progress is hidden and no profile
                            // save is sent.
                            if(images.isEmpty()){
                                view.hideProgress();
                            }else{
                                // Writes into the caller's params map, so the headImg entry stays
                                // for any retry.
                                params.put("headImg", JsonUtils.toJson(images.get(0)));
                                addSubscription(ApiService.getInstance().updateUserInfo(params)
                                        .subscribe(new SubscriberAdapter<UserDetailInfo>(context) {
                                            @Override
                                            public void onNext(UserDetailInfo userDetailInfo) {
                                                handleUserInfo(userDetailInfo);
                                            }

                                            @Override
                                            public void onApiError(int errorCode, String errorMsg) {
                                                view.hideProgress();
                                                // Here retry calls saveDetail with a null path:
                                                // params already holds headImg from the upload, so
                                                // only the profile save is repeated.
                                                UiUtils.createDialogBuilder(context)
                                                        .content(errorMsg).positiveText(R.string.retry)
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                                                saveDetail(null,params,finishOnCancel);
                                                            }})
                                                        .negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                                                if (finishOnCancel){
                                                                    ((Activity)context).finish();
                                                                }
                                                            }
                                                        }).show();
                                            }

                                            public void handleUserInfo(UserDetailInfo userDetailInfo){
                                                onInfoUpdated(userDetailInfo,finishOnCancel);
                                            }
                                        }));
                            }
                        }
                    }));
        }else{
            // Without a new image, the params are sent as given.
            addSubscription(ApiService.getInstance().updateUserInfo(params)
                    .subscribe(new SubscriberAdapter<UserDetailInfo>(context) {
                        @Override
                        public void onNext(UserDetailInfo userDetailInfo) {
                            handleUserInfo(userDetailInfo);
                        }

                        @Override
                        public void onApiError(int errorCode, String errorMsg) {
                            showRetryDialog(errorMsg,null,params,finishOnCancel);
                        }

                        public void handleUserInfo(UserDetailInfo userDetailInfo){
                            onInfoUpdated(userDetailInfo,finishOnCancel);
                        }
                    }));
        }
    }
}
