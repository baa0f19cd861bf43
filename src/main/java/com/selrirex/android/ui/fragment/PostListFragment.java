/*
 * Shows a paged list of school posts in a recycler view and picks one of two presenter loads by
 * the postType argument. Every load goes through onTime, which does nothing until the base class
 * reports hasLoaded. While the fragment is hidden, onTime only sets loadPending, so page 0 is
 * fetched once the fragment becomes visible. The fragment acts as the presenter's
 * RecyclerPageView, supplying the recycler view and adapter, and as the TimeListener handed to
 * UiUtils.setupRefresh. It has no refresh layout of its own, so getRefreshLayout returns null.
 */
package com.selrirex.android.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.base.BaseLoadingFragment;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.callback.TimeListener;
import com.selrirex.android.contract.RecyclerPageView;
import com.selrirex.android.presenter.PostListPresenter;
import com.selrirex.android.presenter.PostListPresenterImpl;
import com.selrirex.android.ui.adapter.PostListAdapter;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.selrirex.android.util.UiUtils;
import com.yeung.widget.decoration.ColorDividerDecoration;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

/**
 * 动态列表Fragment
 */
@EFragment(R.layout.fragment_post_list)
public class PostListFragment extends BaseLoadingFragment implements RecyclerPageView<PostBasicInfoResult>
        , TimeListener {
    /**
     * A value of 1 selects loadSchoolPosts. Any other value, including the default 0 when no
     * key_type argument is given, selects loadSchoolLatestPosts.
     */
    @FragmentArg("key_type")
    int postType;

    @ViewById
    EasyRecyclerView postListView;
    @ViewById
    View emptyStateView;
    // 动态服务
    @Bean(PostListPresenterImpl.class)
    PostListPresenter postService;

    /**
     * Passed to the divider decoration together with a transparent color.
     */
    @DimensionPixelOffsetRes(R.dimen.padding_20_px)
    int listPadding;

    private PostListAdapter postAdapter;
    /**
     * Set when a load is asked for while the fragment is hidden; setUserVisible clears it and
     * replays the load as page 0.
     */
    private boolean loadPending = false;


    @Override
    protected View getContentView() {
        return emptyStateView;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        // Starts from page 0. If hasLoaded is still false at this point, the call does nothing.
        onTime(0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        postService.setView(this);
        // 适配器
        postAdapter = new PostListAdapter(this);

        // 配置ListView
        postListView.addItemDecoration(new ColorDividerDecoration(activity, 1, listPadding,
                getResources().getColor(R.color.transparent))
                .setDividerMode(ColorDividerDecoration.MODE_END));
        // 设置样式
        postListView.setAdapter(postAdapter);
        postListView.setFadingEdgeLength(0);
        postListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        postListView.setVerticalFadingEdgeEnabled(false);
        // No refresh layout is passed, only the adapter and this fragment as the TimeListener.
        UiUtils.setupRefresh(null, postAdapter, this);
    }

    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        super.setUserVisible(isVisibleToUser);
        if (isVisibleToUser && loadPending) {
            loadPending = false;
            onTime(0);
        }
    }

    /**
     * Can show the base loading state first and then defers to onTime, so a hidden fragment may
     * show loading while its request waits for visibility.
     */
    public void refreshPosts(long page, boolean showLoading) {
        if (showLoading) {
            showLoading();
        }

        onTime(page);
    }

    /**
     * Does nothing until hasLoaded() is true. While hidden it only records the request, which is
     * replayed with page 0 on becoming visible, so the requested page is dropped.
     */
    @Override
    public void onTime(long page) {
        if (hasLoaded()) {
            if (!isUserVisible()) {
                loadPending = true;
            } else {
                // Both branches load for the parent school id held in global state.
                if (postType == 1) {
                    postService.loadSchoolPosts(AppGlobal.getInstance().getParentSchoolId(), page);
                } else {
                    postService.loadSchoolLatestPosts(AppGlobal.getInstance().getParentSchoolId(), page);
                }
            }
        }
    }

    protected void scrollToPosition(int position) {
        // postListView is null after onDestroyView, and the scroll is skipped then.
        if (postListView != null) {
            postListView.smoothScrollToPosition(position);
        }
    }

    @Override
    protected void onDialogConfirm() {
        // Either dialog choice restarts the list from page 0.
        super.onDialogConfirm();
        onTime(0);
    }

    @Override
    protected void onDialogCancel() {
        super.onDialogCancel();
        onTime(0);
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return null;
    }

    @NonNull
    @Override
    public RecyclerView getRecyclerView() {
        return postListView;
    }

    @Override
    public BaseListAdapter<PostBasicInfoResult> getAdapter() {
        return postAdapter;
    }

}
