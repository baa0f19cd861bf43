/*
 * Loads a comment with one page of its replies and posts new replies. loadReplies shows the
 * comment, then passes the replies to the base class's paging logic; submitReply shows progress,
 * posts the params, and on success hides progress, toasts and shows the reply. A failed post
 * offers a retry dialog that sends the same params again.
 */
package com.selrirex.android.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.R;
import com.selrirex.android.domain.CommentDetailInfoUserInfoResult;
import com.selrirex.android.domain.ReplyInfoResult;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.net.SubscriberAdapter;
import com.selrirex.android.contract.CommentReplyView;
import com.selrirex.android.util.UiUtils;

import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean
public class ReplyPresenterImpl extends BaseListPresenter<ReplyInfoResult, CommentReplyView>
        implements ReplyPresenter {

    public ReplyPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadReplies(final long id, final long page, final long eq) {
        showPlaceholder();
        // The base page params gain the comment id and eq before getCommentDetail.
        Map<String, Object> params = buildPageParams(page);
        params.put("id", id);
        params.put("eq", eq);
        addSubscription(ApiService.getInstance().getCommentDetail(params)
                .subscribe(new SubscriberAdapter<CommentDetailInfoUserInfoResult>(context) {
                    @Override
                    public void onNext(CommentDetailInfoUserInfoResult comment) {
                        onRepliesLoaded(comment);
                    }

                    @Override
                    public void onApiError(int errno, String errmsg) {
                        // Any eq above 0 picks the three-argument overloads; 0 or a negative value
                        // picks the two-argument ones. For example, eq 2 renders with the extra
                        // true flag.
                        if (eq > 0)
                            showPageError(page, errmsg, true);
                        else
                            showPageError(page, errmsg);
                    }

                    void onRepliesLoaded(CommentDetailInfoUserInfoResult comment) {
                        // The comment itself is shown on every page load, ahead of its replies.
                        view.showComment(comment);
                        if (eq > 0)
                            renderPage(page, comment.getReplyInfos(), true);
                        else
                            renderPage(page, comment.getReplyInfos());
                    }
                }));
    }

    @Override
    public void submitReply(final Map<String, Object> params) {
        view.showProgress(R.string.progress);
        // There is no image step here: params go straight to sendReply.
        addSubscription(ApiService.getInstance().sendReply(params)
                .subscribe(new SubscriberAdapter<ReplyInfoResult>(context) {
                    @Override
                    public void onNext(ReplyInfoResult reply) {
                        onReply(reply);
                    }

                    @Override
                    public void onApiError(int errno, String errmsg) {
                        // Progress is hidden before the dialog; choosing retry shows it again
                        // through submitReply.
                        view.hideProgress();
                        UiUtils.createDialogBuilder(context)
                                .content(errmsg)
                                .positiveText(R.string.retry)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                        submitReply(params);
                                    }
                                })
                                .negativeText(R.string.cancel)
                                .show();
                    }

                    void onReply(ReplyInfoResult reply) {
                        onReplySent(reply);
                    }
                }));
    }

    /**
     * Success path: the same send_comment_succeed string used for comments is shown as a long
     * toast before the reply is added to the view.
     */
    private void onReplySent(ReplyInfoResult reply) {
        view.hideProgress();
        view.showToast(R.string.send_comment_succeed, true);
        view.showReply(reply);
    }
}
