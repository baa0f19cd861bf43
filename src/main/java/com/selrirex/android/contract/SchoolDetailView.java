package com.selrirex.android.contract;

import com.selrirex.android.domain.BannerResult;
import com.selrirex.android.domain.SchoolDynamicResult;
import com.selrirex.android.domain.SchoolInfoResult;
import com.selrirex.android.domain.SchoolScheduleResult;

import java.util.List;

/**
 * The School tab: banners, school info, notice and calendar sections above the paged dynamics.
 */
public interface SchoolDetailView extends RecyclerPageView<SchoolDynamicResult>, NoticeListView, SchoolScheduleView {
    void showBanners(List<BannerResult> banners);

    void showSchedules(boolean refresh, List<SchoolScheduleResult> schedules);

    void showSchoolInfo(SchoolInfoResult schoolInfo);
}
