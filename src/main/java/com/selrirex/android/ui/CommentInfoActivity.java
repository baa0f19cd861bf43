/*
 * Shows one comment as a list header, with its paged replies beneath it, and lets the user reply.
 * initToolbar inflates the comment as the first header and, when the "eq" extra is 1, a see-all
 * header after it. onTime passes commentId, the page and that mode to the presenter, which calls
 * showComment and showReply back. replyToId holds the reply target: selectComment sets it, while
 * the header's reply action and a shown reply reset it to 0. onReplyClick sends it along with the
 * text.
 */
package com.selrirex.android.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selrirex.android.R;
import com.selrirex.android.presenter.ReplyPresenter;
import com.selrirex.android.presenter.ReplyPresenterImpl;
import com.selrirex.android.contract.CommentReplyView;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.base.BaseRecyclerViewActivity;
import com.selrirex.android.base.BaseViewHolder;
import com.selrirex.android.domain.CommentInfoResult;
import com.selrirex.android.domain.ReplyInfoResult;
import com.selrirex.android.ui.adapter.CommentDetailAdapter;
import com.selrirex.android.ui.adapter.ReplyRecyclerAdapter;
import com.selrirex.android.global.AppGlobal;
import com.yeung.util.StringUtil;
import com.yeung.widget.fancybuttons.FancyButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

@EActivity(R.layout.activity_comment_info)
public class CommentInfoActivity extends BaseRecyclerViewActivity<ReplyInfoResult> implements View.OnClickListener,CommentReplyView {
    /**
     * Used as the list's top padding, which sets the gap between the comment header and the
     * replies.
     */
    @DimensionPixelOffsetRes(R.dimen.padding_19_px)
    public int padding;

    @ViewById(R.id.editView)
    EditText replyEdit;
    @ViewById(R.id.btnReply)
    FancyButton replyButton;

    @Bean(ReplyPresenterImpl.class)
    ReplyPresenter commentService;

    /**
     * With no key given, the extra is read under the field's own name, "commentId".
     */
    @Extra
    long commentId;
    /**
     * Wraps the comment header view. It is null until initToolbar runs, so showComment relies on
     * that order.
     */
    private BaseViewHolder replyHolder;
    private ReplyRecyclerAdapter adapter = new ReplyRecyclerAdapter();
    /**根据不同的入口进行分类显示 1：显示查看全部评论入口*/
    @Extra("eq")
    long showSeeAll = 0;
    /**
     * Inflated only when showSeeAll is 1, and null otherwise.
     */
    private View seeAllView;

    /**
     * 回复给哪个用户的评论
     */
    private long replyToId = 0;

    @Override
    public void initToolbar() {
        super.initToolbar();

        // 调整分隔线显示位置,评论和原评论间距
        recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

        // The header reuses the list's comment item layout; layoutReply is hidden in showComment.
        View view = activity.getLayoutInflater().inflate(R.layout.item_comment, recyclerView, false);
        replyHolder = new BaseViewHolder(view);
        view.findViewById(R.id.txtReply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying from the header targets the comment itself, so toReplyId goes out as 0.
                replyToId = 0;
                replyEdit.setHint(R.string.send_content_tip);
                replyEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput opens the keyboard when it is hidden and closes it when it is
                // already shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        adapter.setListener(this);// 评论点击监听
        adapter.addHeader(view);// 显示评论作为列表头

        // Only mode 1 adds the see-all header; any other value shows the list without it.
        if(showSeeAll==1){
            // 查看全部评论
            seeAllView = activity.getLayoutInflater().inflate(R.layout.layout_see_all, recyclerView, false);
            adapter.addHeader(seeAllView);
            // A tap on the see-all header reaches this activity's onClick.
            seeAllView.setOnClickListener(this);
        }
    }



    @Override
    public void onTime(long page) {
        // showSeeAll is sent on each request, so the mode that onClick sets applies from the next
        // page on.
        commentService.loadReplies(commentId, page,showSeeAll);
    }

    @Override
    public BaseListAdapter<ReplyInfoResult> getAdapter() {
        return adapter;
    }
    /**
     * Switches to the full reply list. The mode is reset before onTime(0) so the first page is
     * requested in full mode.
     */
    @Override
    public void onClick(View v) {
        // 点击切换到显示全部评论
        refreshLayout.setRefreshing(true);
        showSeeAll=0;
        // Removing the header before the reload means the switch cannot be tapped a second time.
        adapter.removeHeader(seeAllView);
        // Page 0 is requested again, and this time in full mode.
        onTime(0);

    }

    @Override
    public void showComment(CommentInfoResult comment) {
        replyHolder.setVisible(R.id.layoutReply, false);
        CommentDetailAdapter.bindCommentInfo(this, replyHolder, comment, Integer.MAX_VALUE);
    }

    @Override
    public void showReply(ReplyInfoResult reply) {
        // 显示新回复
        if(!adapter.isEmpty()){
            // 不存在空列表
            adapter.addItem(reply);
        }
        // After a reply is shown, the target and the input are reset, so the next reply goes to
        // the comment unless a new one is selected.
        replyToId = 0;
        replyEdit.setText("");
    }

    @Override
    public void selectComment(long replyId) {
        // replyId becomes toReplyId in the next submit.
        this.replyToId = replyId;
    }

    @Override
    public EditText getInputView() {
        return replyEdit;
    }

    @Click(R.id.btnReply)
    protected void onReplyClick() {
        String content = replyEdit.getText().toString();
        // Blank or whitespace-only text gets a toast and sends nothing. This check comes before
        // the login check, so a logged-out user with empty text sees only the toast.
        if (StringUtil.isSpaceOnly(content)) {
            showToast(R.string.send_content_is_null);
        } else if (!AppGlobal.getInstance().isLoggedIn()) {
            LoginActivity_.intentBuilder(this).extra("key_action", 0).start();
        } else {
            // The map holds the comment id, the text and the reply target; a target of 0 means a
            // reply to the comment itself.
            Map<String, Object> params = new HashMap<>();
            params.put("commentId", commentId);
            params.put("content", content);
            params.put("toReplyId", replyToId);
            commentService.submitReply(params);
        }
    }
}
