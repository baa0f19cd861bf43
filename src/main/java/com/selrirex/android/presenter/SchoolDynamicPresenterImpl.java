/*
 * Loads a school's dynamics into a paged detail view. Page 0 requests banners, school information
 * and the first dynamics page together, and shows them only once all three have arrived. Later
 * pages request dynamics alone through the shared page subscriber. Either callback is registered
 * with addSubscription.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.net.ApiService;
import com.selrirex.android.net.SubscriberAdapter;
import com.selrirex.android.domain.BannerResult;
import com.selrirex.android.domain.ListResult;
import com.selrirex.android.domain.ResultSchoolInfo;
import com.selrirex.android.domain.SchoolDynamicResult;
import com.selrirex.android.contract.SchoolDetailView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.functions.Func3;

@EBean
public class SchoolDynamicPresenterImpl extends BaseListPresenter<SchoolDynamicResult, SchoolDetailView> implements SchoolDynamicPresenter {

    public SchoolDynamicPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadSchoolDynamic(long schoolId, long page) {
        Map<String, Object> params = buildPageParams(page);
        params.put("schoolId", schoolId);
        // Only page 0 fetches the header data; a failure in any of the three requests fails the
        // zip, so neither header nor list is shown and the error is reported for page 0.
        if (page == 0) {
            Map<String, Object> bannerParams = new HashMap<>();
            bannerParams.put("id", schoolId);
            bannerParams.put("position", "0");
            addSubscription(Observable.zip(
                    ApiService.getInstance().getBanners(bannerParams),
                    ApiService.getInstance().getSchoolInfo(schoolId),
                    ApiService.getInstance().getDynamics(params),
                    new Func3<ListResult<BannerResult>, ResultSchoolInfo, ListResult<SchoolDynamicResult>, DynamicBundle>() {
                        @Override
                        public DynamicBundle call(ListResult<BannerResult> banners, ResultSchoolInfo schoolInfo, ListResult<SchoolDynamicResult> dynamics) {
                            return new DynamicBundle(banners, schoolInfo, dynamics);
                        }
                    }
            ).subscribe(createDynamicCallback(page)));
        } else {
            addSubscription(ApiService.getInstance().getDynamics(params)
                    .subscribe(createPageSubscriber(page)));
        }
    }

    /**
     * Calls showPlaceholder when the callback is built, before subscribing; page is captured for
     * renderPage and showPageError.
     */
    private SubscriberAdapter<DynamicBundle> createDynamicCallback(final long page) {
        showPlaceholder();
        return new SubscriberAdapter<DynamicBundle>(context) {

            @Override
            public void onNext(DynamicBundle bundle) {
                bindBundle(bundle);
            }

            void bindBundle(DynamicBundle bundle) {
                // The list is rendered first, then banners, school information, notices and
                // schedules are pushed to the view, with true passed as the first argument for
                // notices and schedules.
                renderPage(page, bundle.dynamics.getList());
                // 不使用super.onNext方法
                view.showBanners(bundle.banners.getList());
                view.showSchoolInfo(bundle.schoolInfo.getSchoolInfo());
                view.showNotices(true, bundle.schoolInfo.getSchoolNotice());
                view.showSchedules(true, bundle.schoolInfo.getSchoolSchedule());
            }

            @Override
            public void onApiError(int code, String msg) {
                showPageError(page, msg);
            }
        };
    }

    /**
     * Holds the three zip results for the callback; as an inner class each instance also refers to
     * the presenter.
     */
    private class DynamicBundle {
        ListResult<BannerResult> banners;
        ResultSchoolInfo schoolInfo;
        ListResult<SchoolDynamicResult> dynamics;

        DynamicBundle(ListResult<BannerResult> banners, ResultSchoolInfo schoolInfo, ListResult<SchoolDynamicResult> dynamics) {
            this.banners = banners;
            this.schoolInfo = schoolInfo;
            this.dynamics = dynamics;
        }
    }
}
