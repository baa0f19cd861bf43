/*
 * Shows one post as a list header with its comments below, plus a comment editor and a bottom
 * panel that lists attached items. Comments load page by page through commentService, and the view
 * callbacks showPostInfo and showCommentDetail update the header and the editor. Panel visibility
 * depends on shared state: bottomLayout's tag, moreButton's tag, panelState and clickPending.
 * onMoreClick, touches and scrolls, and the keyboard-driven resizes that onResize posts to
 * uiHandler all set that state, and only updatePanel flips the panel. Sending collects the text
 * and each attached item's c() value for submitComment, or opens LoginActivity_ when no user is
 * logged in.
 */
package com.selrirex.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.b.b_2;
import cn.finalteam.rxgalleryfinal.c_2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.base.BaseRecyclerViewActivity;
import com.selrirex.android.base.BaseViewHolder;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.domain.CommentDetailInfoResult;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.contract.CommentDetailView;
import com.selrirex.android.presenter.CommentPresenter;
import com.selrirex.android.presenter.CommentPresenterImpl;
import com.selrirex.android.ui.adapter.CommentDetailAdapter;
import com.selrirex.android.ui.adapter.PostListAdapter;
import com.selrirex.android.ui.adapter.SelectPicAdapter;
import com.selrirex.android.util.UiUtils;
import com.yeung.util.SystemUtil;
import com.yeung.util.StringUtil;
import com.yeung.widget.ResizeLinearLayout;
import com.yeung.widget.decoration.ColorDividerDecoration;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;
import com.yeung.widget.fancybuttons.FancyButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

/**
 * Implements c_2.a_2 so this activity itself can take the list c_2 hands back in the gallery
 * branch of onClickPic.
 */
@EActivity(R.layout.activity_post_info)
public class PostInfoActivity extends BaseRecyclerViewActivity<CommentDetailInfoResult> implements View.OnClickListener
        , c_2.a_2, CommentDetailView, ResizeLinearLayout.OnResizeListener {

    @ViewById
    EditText commentEdit;
    @ViewById
    FancyButton replyButton;
    @ViewById
    ImageView moreButton;
    @ViewById
    LinearLayout bottomLayout;
    @ViewById
    ResizeLinearLayout resizeLayout;
    @ViewById
    EasyRecyclerView selectPicList;

    /**
     * Loads comment pages in onTime and submits new comments in sendComment.
     */
    @Bean(CommentPresenterImpl.class)
    CommentPresenter commentService;

    @Extra
    long postId;
    /**
     * 1 adds a see-all header to the list; tapping that header resets this to 0 and reloads, and
     * every loadComments call passes the current value.
     */
    @Extra
    long seeAllMode = 0;
    /**
     * Consumed once in showPostInfo, so later post refreshes do not reopen the keyboard.
     */
    @Extra
    boolean showEdit;

    /**
     * Replaces only the recycler's top padding in initToolbar.
     */
    @DimensionPixelOffsetRes(R.dimen.padding_19_px)
    public int paddingTop;

    /**
     * Set in initToolbar; showKeyboard dereferences it, so it must not be called before
     * initToolbar has run.
     */
    private InputMethodManager inputMethodManager;

    private CommentDetailAdapter commentAdapter = new CommentDetailAdapter();
    private SelectPicAdapter picAdapter = new SelectPicAdapter();
    /**
     * Holds the post header; showPostInfo binds it and showCommentDetail updates its reply count.
     */
    private BaseViewHolder headerHolder;
    /**
     * Set by showPostInfo; showCommentDetail dereferences it, so a comment result must not arrive
     * before the post info.
     */
    private PostBasicInfoResult postInfo;
    private View seeAllView;
    /**
     * Set by onMoreClick just before the keyboard toggles, so the resize that follows can force
     * the panel open; every updatePanel call clears it.
     */
    private boolean clickPending = false;
    /**
     * 0 until the first resize, then 1 after the layout grows and 2 after it shrinks; onMoreClick
     * and the scroll listener branch on it.
     */
    private int panelState;

    @Override
    public void initToolbar() {
        super.initToolbar();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), paddingTop, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        // Inflated with recyclerView as parent but not attached, so the header gets layout params
        // suited to the list.
        View headerView = activity.getLayoutInflater().inflate(R.layout.item_post, recyclerView, false);
        headerHolder = new BaseViewHolder(headerView);
        // Tapping reply in the header closes the panel, focuses the editor and toggles the soft
        // keyboard.
        headerHolder.setOnClickListener(R.id.btnReply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePanel(false, false);
                commentEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) PostInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        commentAdapter.addHeader(headerView);
        resizeLayout.setOnResizeListener(this);
        // The panel tag starts at 1 and the button shows the add icon; updatePanel and onMoreClick
        // read both tags.
        bottomLayout.setTag(1);
        moreButton.setTag(String.valueOf(R.mipmap.ic_more_add));
        moreButton.setImageResource(R.mipmap.ic_more_add);
        // Touching the editor closes the panel; returning false lets the EditText still handle the
        // touch itself.
        commentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                updatePanel(false, false);
                if (commentEdit != null) {
                    commentEdit.requestFocus();
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag closes the keyboard, or the panel when it holds no pictures, so a
                // selection stays visible.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (panelState == 2) {
                        SystemUtil.hideKeyboard(activity, null);
                    } else {
                        if (picAdapter.getItems().isEmpty()) {
                            updatePanel(false, false);
                        }
                    }
                }
            }
        });
        // The see-all header is added after the post header, so it sits between the post and the
        // comments.
        if (seeAllMode == 1) {
            seeAllView = activity.getLayoutInflater().inflate(R.layout.layout_see_all, recyclerView, false);
            commentAdapter.addHeader(seeAllView);
            seeAllView.setOnClickListener(this);
        }
        selectPicList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Horizontal dividers sized by getDividerSize separate the attached items.
        selectPicList.addItemDecoration(new ColorDividerDecoration(activity, LinearLayoutManager.HORIZONTAL, getDividerSize(), getResources().getColor(R.color.dividerColor)).setDividerMode(ColorDividerDecoration.MODE_END));
        selectPicList.setFadingEdgeLength(0);
        View emptyView = getLayoutInflater().inflate(R.layout.load_empty, null);
        // The empty state here only shows a tip, so its retry button is hidden.
        emptyView.findViewById(R.id.btnRetry).setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.txtTip)).setText(R.string.select_pic_empty_tip);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        picAdapter.setEmptyView(true, true, emptyView);
        selectPicList.setAdapter(picAdapter);
    }

    @Override
    public void onTime(long page) {
        // Each page request carries the current seeAllMode, so after the see-all tap, reloads ask
        // with 0.
        commentService.loadComments(postId, page, seeAllMode);
    }

    @Override
    public BaseListAdapter<CommentDetailInfoResult> getAdapter() {
        return commentAdapter;
    }

    @Override
    public void showPostInfo(PostBasicInfoResult data) {
        postInfo = data;
        PostListAdapter.bindPost(this, null, headerHolder, data, Integer.MAX_VALUE);
        if (showEdit) {
            // Cleared before opening the keyboard so only the first post bind does it.
            showEdit = false;
            commentEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showCommentDetail(CommentDetailInfoResult result) {
        if (!commentAdapter.isEmpty()) {
            commentAdapter.addItem(result);
        }
        // The count is raised locally and written onto the header's btnReply, not reloaded from
        // the server.
        postInfo.setCommentCount(postInfo.getCommentCount() + 1);
        ((FancyButton) headerHolder.findView(R.id.btnReply)).setText(String.valueOf(postInfo.getCommentCount()));
        // Clearing both the text and the attached items lets onBackPressed close without asking.
        commentEdit.setText("");
        picAdapter.clearItems();
    }

    @Override
    public void onClick(View v) {
        // Switches to full mode and drops the see-all header, then reloads from page 0 with the
        // refresh spinner showing.
        seeAllMode = 0;
        refreshLayout.setRefreshing(true);
        commentAdapter.removeHeader(seeAllView);
        onTime(0);
    }

    @Click(R.id.imgMore)
    void onMoreClick() {
        if (commentEdit != null) {
            // Set before the branches below; a branch that calls updatePanel clears it again,
            // while the showKeyboard-only branch leaves it set for the resize that follows.
            clickPending = true;
            // Concatenation turns a missing tag into the string "null" instead of throwing.
            String tag = "" + moreButton.getTag();
            if (tag.equals(String.valueOf(R.mipmap.ic_more_add))) {
                // Add icon with the keyboard up (panelState 2): the toggle closes the keyboard,
                // the layout grows, onResize posts 1, and the handler calls updatePanel(true,
                // true) while clickPending is still true, so the panel opens once the keyboard is
                // gone.
                if (panelState == 2) {
                    showKeyboard();
                } else {
                    updatePanel(true, true);
                }
            } else {
                // Keyboard icon while the layout is in its grown state: the panel is hidden and
                // the keyboard toggled in its place.
                if (panelState == 1) {
                    updatePanel(false, true);
                    showKeyboard();
                } else {
                    updatePanel(false, true);
                }
            }
        }
    }

    private void showKeyboard() {
        // toggleSoftInput flips the keyboard, so the same call both opens and closes it depending
        // on the current state.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // bottomLayout's tag: 1 = panel shown, 2 = panel hidden
    private void updatePanel(boolean more, boolean forceShow) {
        // Unboxes the Integer stored as the tag; initToolbar sets it before any caller can run.
        int tag = (int) bottomLayout.getTag();
        // Opens only when asked (more), when the panel is currently hidden (tag 2), and when
        // either the caller forces it or items are attached. Any other combination, including more
        // with the panel already shown, hides it.
        if (more && tag == 2 && (forceShow || !picAdapter.getItems().isEmpty())) {
            moreButton.setTag(String.valueOf(R.mipmap.ic_keyboard));
            moreButton.setImageResource(R.mipmap.ic_keyboard);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setTag(1);
        } else {
            moreButton.setTag(String.valueOf(R.mipmap.ic_more_add));
            moreButton.setImageResource(R.mipmap.ic_more_add);
            bottomLayout.setVisibility(View.GONE);
            bottomLayout.setTag(2);
        }
        // Cleared on every call, so a pending click affects at most one panel update.
        clickPending = false;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // 2: the layout shrank (soft keyboard shown), 1: it grew back
        int mode = h < oldh ? 2 : 1;
        // The panel change is deferred to uiHandler rather than made inside the resize callback.
        uiHandler.sendEmptyMessage(mode);
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the activity.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                panelState = 1;
                // After a grow the panel reopens only if it is hidden and a click is pending or
                // items are attached, for example when the keyboard closes because of onMoreClick.
                updatePanel(true, clickPending);
            } else {
                panelState = 2;
                // After a shrink the panel is hidden whenever it is not GONE, so the keyboard and
                // the panel are never both up.
                if (bottomLayout.getVisibility() == View.VISIBLE || bottomLayout.getVisibility() == View.INVISIBLE) {
                    updatePanel(false, false);
                }
            }
            return true;
        }
    });

    @Click({R.id.txtCamera, R.id.txtGallery})
    public void onClickPic(View view) {
        switch (view.getId()) {
            case R.id.txtCamera:
                c_2.a((Context) this)
                        .a(new c_2.a_2() {
                            @Override
                            public void a(List<b_2> resultList) {
                                // The camera-branch callback adds the returned items only while
                                // fewer than 9 are attached; at 9 or more it shows a toast and
                                // drops them.
                                if (picAdapter.getItems().size() >= 9) {
                                    showToast(R.string.out_of_pic_count);
                                } else {
                                    picAdapter.addItems(resultList);
                                }
                            }
                        });
                break;
            case R.id.txtGallery:
                // Passes 9 and the current items to c_2 and registers this activity as the c_2.a_2
                // receiver, so the result comes back through a(List) below.
                c_2.a((Context) this).a(9)
                        .a(picAdapter.getItems())
                        .b(this);
                break;
        }
    }

    @Override
    public void a(List<b_2> resultList) {
        // The returned list replaces the attached items; it is copied into a new ArrayList so the
        // adapter does not hold the caller's list.
        picAdapter.setItems(new ArrayList<>(resultList));
    }

    @Click(R.id.btnReply)
    void sendComment() {
        String content = commentEdit.getText().toString();
        // Whitespace-only text is rejected even when items are attached.
        if (StringUtil.isSpaceOnly(content)) {
            showToast(R.string.send_content_is_null);
        } else {
            if (!AppGlobal.getInstance().isLoggedIn()) {
                // When no user is logged in, login opens with key_action 0 and the typed text and
                // items stay in place.
                LoginActivity_.intentBuilder(this)
                        .extra("key_action", 0)
                        .start();
            } else {
                SystemUtil.hideKeyboard(this, null);
                Map<String, Object> params = new HashMap<>();
                params.put("postId", postId);
                params.put("content", content);
                List<b_2> images = picAdapter.getItems();
                int picCount = images.size();
                // One entry per attached item, holding its c() value; with nothing attached the
                // array is empty, not null.
                String[] files = new String[picCount];
                for (int i = 0; i < picCount; i++) {
                    files[i] = images.get(i).c();
                }
                commentService.submitComment(params, files);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only with an empty editor and no attached items; otherwise a dialog asks
        // first, and its positive button calls finish.
        if (StringUtil.isEmpty(commentEdit.getText().toString()) && picAdapter.getItems().isEmpty()) {
            super.onBackPressed();
        } else {
            UiUtils.createDialogBuilder(this)
                    .content(R.string.whether_to_give_up_this_edit)
                    .positiveText(R.string.yes)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                            finish();
                        }
                    })
                    .negativeText(R.string.cancel)
                    .show();
        }
    }
}
