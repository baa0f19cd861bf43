/*
 * Gives the paged-list base activity its schedule adapter and forwards each page request, keyed by
 * schoolId, to the schedule presenter.
 */
package com.selrirex.android.ui;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.base.BaseRecyclerViewActivity;
import com.selrirex.android.domain.SchoolScheduleResult;
import com.selrirex.android.presenter.SchoolSchedulePresenter;
import com.selrirex.android.presenter.SchoolSchedulePresenterImpl;
import com.selrirex.android.ui.adapter.SchoolCalendarRecyclerAdapter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Paged list of schedule entries for the school given in the schoolId extra.
 */
@EActivity(R.layout.activity_swipe_refresh_with_recycler_view)
public class SchoolCalendarListActivity extends BaseRecyclerViewActivity<SchoolScheduleResult> {

    @Extra
    long schoolId;

    private SchoolCalendarRecyclerAdapter calendarAdapter = new SchoolCalendarRecyclerAdapter();
    /**
     * This presenter does the loading; the activity itself only passes identifiers along.
     */
    @Bean(SchoolSchedulePresenterImpl.class)
    SchoolSchedulePresenter calendarService;

    @Override
    public void onTime(long pageNo) {
        // Every page uses the same schoolId, so the list only ever holds one school's entries, and
        // pageNo is passed through unchanged.
        calendarService.loadSchoolSchedule(schoolId, pageNo);
    }

    @Override
    public BaseListAdapter<SchoolScheduleResult> getAdapter() {
        return calendarAdapter;
    }
}
