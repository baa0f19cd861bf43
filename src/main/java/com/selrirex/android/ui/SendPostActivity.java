/*
 * Compose screen for a new post: the user picks a board and optionally one tag from that board's
 * category, then enters a title and content and attaches photos before sending from the menu.
 * Boards come from the cached list in AppGlobal, and tags come from its config data. Picking a
 * board rebuilds the tag row and resets the tag choice. submitPost checks the inputs in a fixed
 * order and passes a parameter map plus one file entry per selected photo to postService. Pressing
 * back asks for confirmation once anything has been entered or attached.
 */
package com.selrirex.android.ui;

import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.b.b_2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.R;
import com.selrirex.android.base.BaseToolbarLoadViewActivity;
import com.selrirex.android.domain.BoardBasicInfo;
import com.selrirex.android.domain.PostTagInfoResult;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.presenter.PostUploadPresenter;
import com.selrirex.android.presenter.PostUploadPresenterImpl;
import com.selrirex.android.ui.adapter.SelectedPhotoAdapter;
import com.selrirex.android.util.UiUtils;
import com.yeung.util.StringUtil;
import com.yeung.util.SystemUtil;
import com.yeung.widget.MeasureGridView;
import com.yeung.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_send_post)
@OptionsMenu(R.menu.menu_send)
public class SendPostActivity extends BaseToolbarLoadViewActivity implements View.OnTouchListener {
    @ViewById FlowLayout boardLayout, tagLayout;
    @ViewById EditText titleInput, contentInput;
    @ViewById MeasureGridView imageGrid;
    @ViewById NestedScrollView scrollView;

    /**
     * 上一次选择的板块
     */
    private TextView selectedBoardView;

    /**
     * 上一次选择的标签
     */
    private TextView selectedTagView;
    /** 所选图片列表 */
    private SelectedPhotoAdapter imageAdapter;
    @Bean(PostUploadPresenterImpl.class)
    PostUploadPresenter postService;
    /**
     * Launch extras, where 0 means no board was given; the board click handler overwrites both
     * when the user picks another board.
     */
    @Extra
    long boardId = 0, categoryId = 0;
    /**
     * 选中的帖子标签
     */
    private List<Long> selectedTagIds = new ArrayList<>();

    @Override
    public void initToolbar() {
        super.initToolbar();
        imageAdapter = new SelectedPhotoAdapter(this);
        imageGrid.setAdapter(imageAdapter);
        // Lets onTouch hide the keyboard when a touch on the scroll view ends.
        scrollView.setOnTouchListener(this);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        loadBoards();
    }

    private void loadBoards() {
        ArrayList<BoardBasicInfo> data = AppGlobal.getInstance().getBoardList();
        // With no cached boards and no boardId there is nothing to post to, so the screen closes;
        // with a boardId the board row is hidden and tags load for the categoryId extra.
        if (data == null || data.isEmpty()) {
            if (boardId == 0) {
                finish();
            } else {
                boardLayout.setVisibility(View.GONE);
                loadTags(boardId, categoryId);
            }
        } else {
            //加载板块（boards）
            for (final BoardBasicInfo each : data) {
                TextView boardView = (TextView) getLayoutInflater().inflate(R.layout.item_send_post_board, null);
                boardView.setText(each.getName());
                // This local shadows the field, which is why the comparison uses this.boardId; the
                // board that matches the launch extra starts selected and loads its tags.
                final long boardId = each.getId();
                if (this.boardId == boardId) {
                    selectedBoardView = boardView;
                    selectedBoardView.setSelected(true);
                    loadTags(boardId, each.getbId());
                }
                boardLayout.addView(boardView);
                final long categoryId = each.getbId();
                boardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the board that is already selected does nothing; any other tap
                        // clears the old highlight, updates both fields and rebuilds the tag row.
                        if (selectedBoardView != v) {
                            if (selectedBoardView != null) {
                                selectedBoardView.setSelected(false);
                            }
                            SendPostActivity.this.boardId = boardId;
                            SendPostActivity.this.categoryId = categoryId;
                            loadTags(SendPostActivity.this.boardId, SendPostActivity.this.categoryId);
                            selectedBoardView = (TextView) v;
                            selectedBoardView.setSelected(true);
                        }
                    }
                });
            }
        }
    }

    private void loadTags(long boardId, long categoryId) {
        // Clearing first means that switching boards drops any tag chosen under the previous
        // board.
        selectedTagIds.clear();
        tagLayout.removeAllViews();
        boolean hasTags = false;
        for (PostTagInfoResult each : AppGlobal.getInstance().getConfigData().getPostTags()) {
            // Only tags whose bId equals categoryId get a chip.
            if (each.getbId() == categoryId) {
                hasTags = true;
                final TextView tag = (TextView) getLayoutInflater().inflate(R.layout.item_tag, null);
                final String name = each.getSummary();
                final long tagId = each.getId();
                tag.setText(name);
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected tag deselects it, and tapping another replaces the
                        // selection, so the tags act as a single choice that can be left empty.
                        boolean selected = selectedTagIds.contains(tagId);
                        if (selected) {
                            selectedTagIds.remove(Long.valueOf(tagId));
                            tag.setSelected(false);
                        } else {
                            if (selectedTagView != null) {
                                selectedTagView.setSelected(false);
                            }
                            selectedTagIds.clear();
                            selectedTagIds.add(tagId);
                            selectedTagView = tag;
                            tag.setSelected(true);
                        }
                    }
                });
                tagLayout.addView(tag);
            }
        }
        if (hasTags) {
            tagLayout.setVisibility(View.VISIBLE);
            // The hint is a disabled chip inserted at index 0, ahead of the tags; it has no click
            // handler, so it never enters selectedTagIds.
            TextView tip = (TextView) getLayoutInflater().inflate(R.layout.item_tag, null);
            tip.setText(R.string.optional_tag_tip);
            tip.setTextColor(getResources().getColor(R.color.darkGrayColor));
            tip.setEnabled(false);
            tagLayout.addView(tip, 0);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    @OptionsItem(R.id.action_send)
    void submitPost() {
        Editable title = titleInput.getText();
        // Checks stop at the first failure, in this order: blank title, empty content, content
        // shorter than two characters, then content of only whitespace. For example, content "a"
        // passes the empty check and is rejected with the minimum-length message carrying 2.
        if (StringUtil.isSpaceOnly(title)) {
            showToast(R.string.send_post_title_is_null);
        } else {
            String content = contentInput.getText().toString();
            if (StringUtil.isEmpty(content)) {
                showToast(R.string.send_post_content_is_null);
            } else if (content.length() < 2) {
                showToast(getString(R.string.send_post_content_min, 2));
            } else if (StringUtil.isAllWhitespace(content)) {
                showToast(R.string.input_all_space_or_enter);
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("boardId", boardId);
                params.put("title", title);
                params.put("content", content);
                // The tag key is left out of the map entirely when no tag is chosen.
                if (!selectedTagIds.isEmpty()) {//只支持单个标签
                    params.put("tag", selectedTagIds.get(0));
                }

                // files keeps the adapter's order, one entry per selected item, and an empty array
                // is passed when nothing is selected.
                LinkedList<b_2> selectedPhotos = imageAdapter.getSelectedItems();
                int size = selectedPhotos.size();
                String[] files = new String[size];
                for (int i = 0; i < size; i++) {
                    files[i] = selectedPhotos.get(i).c();
                }
                postService.uploadAndPost(params,files);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when title and content are both empty and no image is selected;
        // otherwise a dialog asks first, and only its positive button finishes the screen.
        if (StringUtil.isEmpty(titleInput.getText().toString()) && StringUtil.isEmpty(contentInput.getText().toString())
                && imageAdapter.getSelectedCount() == 0) {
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Hides the keyboard when a touch ends or is cancelled; returning false leaves the event
        // to the scroll view, so scrolling still works.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            SystemUtil.hideKeyboard(this, null);
        }
        return false;
    }
}
