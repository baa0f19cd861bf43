/*
 * Shows a paged list of notices for the school that AppGlobal holds as the parent's school. It
 * asks the injected presenter for each page and, when told to show a single notice, opens it
 * through UiUtils. The adapter is made in initTitle, so getAdapter returns null until that has
 * run.
 */
package com.selrirex.android.ui;

import com.selrirex.android.R;
import com.selrirex.android.presenter.SchoolNoticePresenter;
import com.selrirex.android.presenter.SchoolNoticePresenterImpl;
import com.selrirex.android.contract.NoticeListView;
import com.selrirex.android.base.BaseRecyclerViewActivity;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.SchoolNoticeResult;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.util.UiUtils;
import com.selrirex.android.ui.adapter.SchoolNoticeRecyclerAdapter;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

/**
 * Notice list screen. Paging requests go through onTime, and rows are drawn by
 * SchoolNoticeRecyclerAdapter.
 */
@EActivity(R.layout.activity_swipe_refresh_with_recycler_view)
public class SchoolNoticeActivity extends BaseRecyclerViewActivity<SchoolNoticeResult> implements NoticeListView {

    /**
     * Injected presenter that receives the paging requests from onTime.
     */
    @Bean(SchoolNoticePresenterImpl.class)
    SchoolNoticePresenter noticeService;

    private SchoolNoticeRecyclerAdapter noticeAdapter;

    @Override
    public void initTitle() {
        super.initTitle();
        noticeAdapter = new SchoolNoticeRecyclerAdapter(this);
    }

    @Override
    public void onTime(long page) {
        // The notices of the school the tab shows; page is the paging value handed in by the base class.
        noticeService.loadSchoolNotices(AppGlobal.getInstance().getParentSchoolId(), page);
    }

    @Override
    public BaseListAdapter<SchoolNoticeResult> getAdapter() {
        return noticeAdapter;
    }

    @Override
    public void showNotices(boolean nextPage, List<SchoolNoticeResult> results) {
    }

    @Override
    public void showNotice(SchoolNoticeResult result) {
        // Opening is left to UiUtils, which receives the base class's activity field and the
        // chosen result.
        UiUtils.openNotice(activity, result);
    }
}
