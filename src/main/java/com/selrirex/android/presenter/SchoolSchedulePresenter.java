/*
 * Contract for loading a school's schedule page by page into a list view.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.domain.SchoolScheduleResult;
import com.selrirex.android.contract.RecyclerPageView;

public interface SchoolSchedulePresenter extends Presenter<RecyclerPageView<SchoolScheduleResult>> {
    void loadSchoolSchedule(long schoolId, long page);
}
