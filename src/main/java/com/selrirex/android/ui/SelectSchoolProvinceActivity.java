/*
 * Lists provinces or areas for choosing a school, loading them through AreaPresenter into an
 * adapter tagged with the launch type. A search button opens the search screen for a result, and
 * an OK result from it is handed back to this screen's caller.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.base.BaseRecyclerViewActivity;
import com.selrirex.android.callback.Named;
import com.selrirex.android.presenter.AreaPresenter;
import com.selrirex.android.presenter.AreaPresenterImpl;
import com.selrirex.android.ui.adapter.SelectSchoolProvinceAdapter;
import com.yeung.widget.decoration.section.SectionDecoration;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_select_school)
public class SelectSchoolProvinceActivity extends BaseRecyclerViewActivity<Named> {
    @Extra("type")
    int type;
    private SelectSchoolProvinceAdapter adapter = new SelectSchoolProvinceAdapter();

    @Bean(AreaPresenterImpl.class)
    AreaPresenter schoolService;

    @Override
    public void initToolbar() {
        super.initToolbar();

        adapter.setType(type);
        adapter.setContext(this);

        // Only decorate items between the header and footer rows
        SectionDecoration decoration = new SectionDecoration(adapter) {
            @Override
            public boolean shouldDecorate(int position) {
                int itemCount = adapter.getItemCount();
                return position >= adapter.getHeaderCount() && position < itemCount - adapter.getFooterCount()
                        && super.shouldDecorate(position);
            }
        };
        recyclerView.addItemDecoration(decoration);
        setLoadAnchorView(refreshLayout);
    }

    @Override
    public void onTime(long areaId) {
        // Requests the areas under areaId; the first argument is always 0 here.
        schoolService.loadAreas(0, areaId);
    }

    @Override
    public BaseListAdapter<Named> getAdapter() {
        return adapter;
    }

    @Click(R.id.btnSearch)
    void onSearchClick(View view) {
        // The shared-element transition is keyed by the t_search string, so a view with the same
        // transition name on the search screen animates from the button.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.t_search));
        SchoolSearchActivity_.intentFromContext(this)
                .extra("type", type)
                .withOptions(options.toBundle())
                .startForResult(100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, is forwarded unchanged to this screen's caller
        // and closes this screen, so a pick made in search ends the whole flow.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }
}
