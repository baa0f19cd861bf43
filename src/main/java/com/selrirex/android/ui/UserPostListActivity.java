/*
 * Lists the posts of the user whose id arrives as key_uid, on the shared recycler-view screen from
 * BaseRecyclerViewActivity. The base class requests pages through onTime, which passes them with
 * the uid to the posts presenter. The adapter and divider size are returned to the base class when
 * it asks.
 */
package com.selrirex.android.ui;

import com.selrirex.android.R;
import com.selrirex.android.presenter.UserPostsPresenter;
import com.selrirex.android.presenter.UserPostsPresenterImpl;
import com.selrirex.android.base.BaseRecyclerViewActivity;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.ui.adapter.PostListAdapter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

@EActivity(R.layout.activity_swipe_refresh_with_recycler_view)
public class UserPostListActivity extends BaseRecyclerViewActivity<PostBasicInfoResult> {

    @Extra("key_uid")
    long uid;

    @DimensionPixelOffsetRes(R.dimen.padding_20_px)
    int padding;

    @Bean(UserPostsPresenterImpl.class)
    UserPostsPresenter postListRepository;

    private PostListAdapter adapter = new PostListAdapter();

    @Override
    public void onViewsReady() {
        super.onViewsReady();

        // Compares the uid against the one held by AppGlobal. A match shows the my-posts title;
        // any other id shows the other-user title.
        if (uid == AppGlobal.getInstance().getUid()) {
            setTitle(R.string.my_post);
        } else {
            setTitle(R.string.he_post);
        }

    }

    @Override
    public void initToolbar() {
        super.initToolbar();
    }

    @Override
    public void onTime(long page) {
        // Passes uid together with the page handed in by the base class; the presenter does the
        // loading.
        postListRepository.loadUserPosts(uid, page);
    }

    @Override
    public BaseListAdapter<PostBasicInfoResult> getAdapter() {
        return adapter;
    }

    @Override
    public int getDividerSize() {
        // The divider size is the padding_20_px dimension as a pixel offset.
        return padding;
    }

}
