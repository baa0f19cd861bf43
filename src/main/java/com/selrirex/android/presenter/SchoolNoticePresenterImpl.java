/*
 * Loads one page of a school's notices: it builds the page parameters, adds the school id, and
 * subscribes the shared page subscriber for that page, tied to the context through
 * addSubscription.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.net.ApiService;
import com.selrirex.android.domain.SchoolNoticeResult;
import com.selrirex.android.contract.RecyclerPageView;

import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean
public class SchoolNoticePresenterImpl extends BaseListPresenter<SchoolNoticeResult, RecyclerPageView<SchoolNoticeResult>> implements SchoolNoticePresenter {

    public SchoolNoticePresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadSchoolNotices(long schoolId, long page) {
        Map<String, Object> params = buildPageParams(page);
        params.put("schoolId", schoolId);
        addSubscription(ApiService.getInstance().getSchoolNotices(params)
                .subscribe(createPageSubscriber(page)));
    }
}
