/*
 * Shows one school calendar entry; SchoolDetailView extends this contract.
 */
package com.selrirex.android.contract;

import com.selrirex.android.domain.SchoolScheduleResult;

public interface SchoolScheduleView {
    void showSchedule(SchoolScheduleResult schedule);
}
