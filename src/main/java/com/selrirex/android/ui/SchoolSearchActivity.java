/*
 * Searches schools of the type given in the "type" extra as the user types. Each text change
 * stores the keyword, drops this activity's subscriptions, and either empties the result list or
 * requests page 0. onTime sends the type, keyword and page to the search presenter and drives the
 * refresh spinner. Nothing loads on start, and the base layout is turned off.
 */
package com.selrirex.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.SubscriptionManager;
import com.selrirex.android.presenter.SchoolListPresenter;
import com.selrirex.android.presenter.SchoolListPresenterImpl;
import com.selrirex.android.base.BaseRecyclerViewActivity;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.ui.adapter.SelectSchoolAdapter;
import com.yeung.util.StringUtil;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_school_search)
public class SchoolSearchActivity extends BaseRecyclerViewActivity<SchoolBasicInfoResult> {

    @Bean(SchoolListPresenterImpl.class)
    SchoolListPresenter searchService;

    @Extra("type")
    int schoolType;

    @ViewById
    protected ImageView clearIcon;
    @ViewById
    protected TextView searchInput;

    private SelectSchoolAdapter resultAdapter = new SelectSchoolAdapter();
    private String keyword;

    @Override
    public BaseListAdapter<SchoolBasicInfoResult> getAdapter() {
        return resultAdapter;
    }

    /**
     * An empty keyword only stops the spinner. Page 0 is a new search and shows the spinner; later
     * pages, such as page 1 while scrolling, do not.
     */
    @Override
    public void onTime(long page) {
        if (StringUtil.isEmpty(keyword)) {
            refreshLayout.setRefreshing(false);
        } else {
            if (page == 0) {
                refreshLayout.setRefreshing(true);
            }
            searchService.searchSchools(schoolType, keyword, page);
        }
    }

    @Override
    protected boolean shouldRefreshOnStart() {
        return false;
    }

    @Override
    protected boolean isBaseLayoutEnabled() {
        return false;
    }

    @TextChange(R.id.editSearch)
    void onSearchTextChanged(TextView text, CharSequence s) {
        keyword = "" + s;
        SubscriptionManager.unsubscribeAll(this);
        if (StringUtil.isEmpty(keyword)) {
            clearIcon.setVisibility(View.GONE);
            // Clearing both sections and items empties the list when the text is erased.
            resultAdapter.clearSections();
            resultAdapter.clearItems();
        } else {
            clearIcon.setVisibility(View.VISIBLE);
            onTime(0);
        }
    }

    /**
     * A click on the content area, the list or the refresh layout closes the screen.
     */
    @Click({R.id.layoutContent, R.id.easyRecyclerView, R.id.swipeRefreshLayout})
    void onBackClicked() {
        finish();
    }

    @Click(R.id.imgClear)
    void onClearClicked() {
        // Setting null text empties the field, which fires the text watcher; onSearchTextChanged
        // then sees an empty keyword, hides the clear icon and clears the list.
        searchInput.setText(null);
    }

}
