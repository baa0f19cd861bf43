/*
 * Loads one page of a school's schedule: it builds the page parameters, adds the school id, and
 * subscribes the shared page subscriber for that page, tied to the context through
 * addSubscription.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.net.ApiService;
import com.selrirex.android.domain.SchoolScheduleResult;
import com.selrirex.android.contract.RecyclerPageView;

import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean
public class SchoolSchedulePresenterImpl extends BaseListPresenter<SchoolScheduleResult, RecyclerPageView<SchoolScheduleResult>> implements SchoolSchedulePresenter {

    public SchoolSchedulePresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadSchoolSchedule(long schoolId, long page) {
        Map<String, Object> params = buildPageParams(page);
        params.put("schoolId", schoolId);
        addSubscription(ApiService.getInstance().getSchoolSchedule(params)
                .subscribe(createPageSubscriber(page)));
    }
}
