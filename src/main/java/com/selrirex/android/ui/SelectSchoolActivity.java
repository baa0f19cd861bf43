/*
 * Lists the schools of one type in one area, page by page, with a letter side bar that jumps the
 * list to each letter's section. The adapter, side-bar listener, section decoration and load
 * anchor are set up in initToolbar, which needs the bound views. The search button opens
 * SchoolSearchActivity for a result; an OK result is passed back to this screen's caller and the
 * screen closes.
 */
package com.selrirex.android.ui;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.selrirex.android.R;
import com.selrirex.android.presenter.SchoolListPresenter;
import com.selrirex.android.presenter.SchoolListPresenterImpl;
import com.selrirex.android.base.BaseRecyclerViewActivity;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.ui.adapter.SelectSchoolAdapter;
import com.yeung.widget.decoration.section.SectionDecoration;
import com.yeung.widget.quicksidebar.QuickSideBarTipsView;
import com.yeung.widget.quicksidebar.QuickSideBarView;
import com.yeung.widget.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_school_sort)
public class SelectSchoolActivity extends BaseRecyclerViewActivity<SchoolBasicInfoResult> implements OnQuickSideBarTouchListener {

    @Extra("type")
    int schoolType;

    /**
     * Area whose schools are listed, read from the "areaId" extra along with the type.
     */
    @Extra("areaId")
    long areaId;

    @Bean(SchoolListPresenterImpl.class)
    SchoolListPresenter schoolService;

    @ViewById
    QuickSideBarTipsView quickSideBarTips;
    @ViewById
    QuickSideBarView quickSideBar;
    @ViewById
    RelativeLayout anchorView;

    private SelectSchoolAdapter schoolAdapter = new SelectSchoolAdapter();

    @Override
    public void initToolbar() {
        // Runs after the base toolbar setup; quickSideBar and recyclerView must already be bound
        // here.
        super.initToolbar();
        schoolAdapter.setContext(this);
        quickSideBar.setOnQuickSideBarTouchListener(this);
        SectionDecoration decoration = new SectionDecoration(schoolAdapter) {
            // Header and footer rows get no section decoration
            @Override
            public boolean shouldDecorate(int position) {
                // Example: 12 items with 1 header and 1 footer decorate positions 1 to 10 only,
                // and only where the parent check also agrees.
                int size = schoolAdapter.getItemCount();
                return position >= schoolAdapter.getHeaderCount() && position < size - schoolAdapter.getFooterCount() && super.shouldDecorate(position);
            }
        };
        recyclerView.addItemDecoration(decoration);
        setLoadAnchorView(anchorView);
    }

    @Override
    public void onTime(long page) {
        // page is the paging value from the base class. schoolType and areaId come from the extras.
        schoolService.loadSchoolsByArea(schoolType, areaId, page);
    }

    @Override
    public BaseListAdapter<SchoolBasicInfoResult> getAdapter() {
        return schoolAdapter;
    }


    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTips.setText(letter, position, y);
        // getLetterIndex maps a letter to an adapter position; a letter with no entry leaves the
        // list where it is.
        HashMap<String, Integer> data = schoolAdapter.getLetterIndex();
        if (data.containsKey(letter)) {
            recyclerView.scrollToPosition(data.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean show) {
        // INVISIBLE rather than GONE keeps the tips view's space in the layout.
        quickSideBarTips.setVisibility(show?View.VISIBLE: View.INVISIBLE);
    }

    @Click(2131624244)
    void onSearchClicked(View anchorView) {
        // The tapped view is the shared element, named by the t_search string, for the transition
        // into the search screen.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, anchorView, getString(R.string.t_search));
        // Request code 100 brings the search outcome back to onActivityResult below, with the
        // current type passed as the "type" extra.
        SchoolSearchActivity_.intentFromContext(this)
                .extra("type", schoolType)
                .withOptions(options.toBundle())
                .startForResult(100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is passed on whatever its request code, so the returned data goes straight
        // to this screen's caller; a cancelled search keeps this list open.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }
}
