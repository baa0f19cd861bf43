/*
 * Lists the replies of the user whose id arrives as key_uid, on the shared recycler-view screen
 * from BaseRecyclerViewActivity. The base class requests pages through onTime and takes the list
 * adapter from getAdapter.
 */
package com.selrirex.android.ui;

import com.selrirex.android.R;
import com.selrirex.android.presenter.UserRepliesPresenter;
import com.selrirex.android.presenter.UserRepliesPresenterImpl;
import com.selrirex.android.base.BaseRecyclerViewActivity;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.ReplySource;
import com.selrirex.android.ui.adapter.ReplyItemAdapter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_swipe_refresh_with_recycler_view)
public class UserReplyListActivity extends BaseRecyclerViewActivity<ReplySource> {

    @Extra("key_uid")
    long uid;

    @Bean(UserRepliesPresenterImpl.class)
    UserRepliesPresenter replyListRepository;

    /**
     * One adapter per screen, created with the activity and returned to the base class on every
     * getAdapter call.
     */
    private ReplyItemAdapter adapter = new ReplyItemAdapter();

    @Override
    public void onTime(long page) {
        // Passes uid and the page handed in by the base class to the presenter, which does the
        // loading.
        replyListRepository.loadUserReplies(uid, page);
    }

    @Override
    public BaseListAdapter<ReplySource> getAdapter() {
        return adapter;
    }

}
