/*
 * Shows a board's paged post list under a header card of board details, and lets the user post
 * into it. initToolbar inflates the header layout, binds its views with ButterKnife and adds it to
 * the adapter. Page requests go through onTime to the presenter, which calls showBoardDetail back
 * to fill the header and set the title. The floating button sends logged-out users to login and
 * others to the post composer for a result. A returned post for this same board is inserted at the
 * top of the list.
 */
package com.selrirex.android.ui;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrirex.android.R;
import com.selrirex.android.presenter.BoardPresenter;
import com.selrirex.android.presenter.BoardPresenterImpl;
import com.selrirex.android.contract.BoardDetailView;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.base.BaseRecyclerViewActivity;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.domain.BoardDetailInfo;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.domain.UserBasicInfo;
import com.selrirex.android.ui.adapter.PostListAdapter;
import com.selrirex.android.util.GlideUtils;
import com.yeung.widget.CircleImageView;
import com.yeung.widget.span.ClickableColorSpan;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

@EActivity(R.layout.activity_board)
public class BoardActivity extends BaseRecyclerViewActivity<PostBasicInfoResult> implements BoardDetailView {

    @BindView(R.id.imgIcon)
    CircleImageView imgIcon;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtStickNum)
    TextView txtStickNum;
    @BindView(R.id.txtNewPostsNum)
    TextView txtNewPostsNum;
    @BindView(R.id.txtDescription)
    TextView txtDescription;
    @BindView(R.id.txtAdmin)
    TextView txtAdmin;
    @BindView(R.id.layoutAdmin)
    LinearLayout layoutAdmin;
    /**
     * Also serves as the list divider size through getDividerSize.
     */
    @DimensionPixelOffsetRes(R.dimen.padding_20_px)
    public int padding;

    /**
     * Sent with every page request, and compared with the board id of a post that comes back from
     * the composer.
     */
    @Extra("key_id")
    long boardId;
    @Bean(BoardPresenterImpl.class)
    BoardPresenter boardService;

    /**
     * Null until the presenter calls showBoardDetail; onSendPostClick checks for that case.
     */
    private BoardDetailInfo boardInfo;
    private PostListAdapter adapter = new PostListAdapter();

    @Override
    public void initToolbar() {
        super.initToolbar();
        // 添加社团信息
        View view = activity.getLayoutInflater().inflate(R.layout.layout_board_info, recyclerView, false);
        // The @BindView fields are bound from this inflated header, not from the activity layout,
        // so they stay null until this call. Inflating with recyclerView as parent but
        // attachToRoot false gives the header layout params without adding it; the adapter places
        // it as a header instead.
        ButterKnife.bind(this, view);
        adapter.addHeader(view);
    }

    @Override
    public void onTime(long page) {
        // Every page load, including the first, goes to the presenter with this activity's
        // boardId.
        boardService.loadBoardPage(boardId, page);
    }

    @Override
    public BaseListAdapter<PostBasicInfoResult> getAdapter() {
        return adapter;
    }

    @Override
    public void showBoardDetail(final BoardDetailInfo boardInfo) {
        this.boardInfo = boardInfo;
        GlideUtils.loadPhoto(this, boardInfo.getImg()).dontAnimate().into(imgIcon);
        txtName.setText(boardInfo.getName());
        setTitle(boardInfo.getName());
        txtDescription.setText(boardInfo.getIntroduction());
        // The counts are turned into strings because setText(int) would read a number as a string
        // resource id.
        txtStickNum.setText(String.valueOf(boardInfo.getPostTotalNum()));
        txtNewPostsNum.setText(String.valueOf(boardInfo.getNewPostNum()));

        // 支持点击事件的管理员昵称
        List<UserBasicInfo> adminUserBasicinfo = boardInfo.getAdminUserBasicinfo();
        if (adminUserBasicinfo != null && !adminUserBasicinfo.isEmpty()) {
            layoutAdmin.setVisibility(View.VISIBLE);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            final int linkColor = getResources().getColor(R.color.mainColor);
            // i counts the names already appended, so the separator goes only between names:
            // admins A, B and C give "A、B、C".
            int i = 0;
            for (UserBasicInfo ubi : adminUserBasicinfo) {
                SpannableString name = new SpannableString(ubi.getNickName());
                // Copied into a final local so that each span's click opens the profile of its own
                // admin.
                final long uid = ubi.getUid();
                name.setSpan(new ClickableColorSpan(linkColor) {
                    @Override
                    public void onClick(View v) {
                        UserInfoActivity_.createIntentBuilder(activity).extra("key_uid", uid).start();
                    }
                }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (i > 0) {
                    ssb.append("、");
                }
                ssb.append(name);
                i++;
            }
            // Without LinkMovementMethod, the TextView would not pass touches on to the
            // ClickableColorSpan, and the names would not react to taps.
            txtAdmin.setMovementMethod(LinkMovementMethod.getInstance());
            txtAdmin.setText(ssb);
        } else {
            // With a null or empty admin list, the whole admin row is hidden rather than left
            // blank.
            layoutAdmin.setVisibility(View.GONE);
        }
    }

    @Override
    public int getDividerSize() {
        return padding;
    }

    @Click(R.id.faBtnBoot)
    public void onSendPostClick() {
        if (!AppGlobal.getInstance().isLoggedIn()) {
            // A logged-out user is sent to login with action 0 and no post screen is opened; the
            // user has to tap again after logging in.
            LoginActivity_.intentBuilder(this).extra("key_action", 0).start();
        } else {
            // boardInfo is set by showBoardDetail; before that the category goes as 0. Request code
            // 100 must match the check in onActivityResult.
            SendPostActivity_.createBuilder(this).extra("boardId", boardId).extra("boardBId", boardInfo == null ? 0 : boardInfo.getbId()).startForResult(100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three checks must pass; a cancelled composer, another request code or a missing
        // result intent changes nothing.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            PostBasicInfoResult post = data.getParcelableExtra("post");
            // A post whose board id differs from this board's is ignored. Index 0 puts the new
            // post before the posts already loaded.
            if (post != null && post.getBoardId() == this.boardId) {
                adapter.addItem(0, post);
            }
        }
    }
}
