/*
 * Loads area lists into a paged view of Named items. For id 0, loadAreas zips the area request
 * with a school list built locally: the configured default school plus up to five recently browsed
 * schools from the local database. The view then gets schools first and areas after. For any other
 * id it requests areas alone. Each path builds its callback through a factory that first calls
 * showPlaceholder, and registers the subscription with addSubscription so it is tied to the
 * context.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.net.ApiService;
import com.selrirex.android.net.SubscriberAdapter;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.db.DatabaseManager;
import com.selrirex.android.db.SchoolBrowseHistory;
import com.selrirex.android.db.SchoolBrowseHistoryDao;
import com.selrirex.android.domain.Area;
import com.selrirex.android.domain.ConfigData;
import com.selrirex.android.domain.ListResult;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.callback.Named;
import com.selrirex.android.contract.RecyclerPageView;
import com.selrirex.android.util.UiUtils;
import com.yeung.log.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.greenrobot.dao.query.QueryBuilder;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

@EBean
public class AreaPresenterImpl extends BaseListPresenter<Named, RecyclerPageView<Named>> implements AreaPresenter {

    public AreaPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public boolean isEmptyViewEnabled() {
        // Returns false for every load, unlike SchoolListPresenterImpl, which returns true only
        // after a search.
        return false;
    }

    @Override
    public void loadAreas(int type, long id) {
        // The id goes where the other presenters pass their page number, with 100 as the second
        // argument; "type" is then added to the same map.
        Map<String, Object> params = buildPageParams(id, 100L);
        params.put("type", type);
        // Id 0 is the only case that also shows schools: both sources must emit before the
        // combined bundle reaches the callback, and a failure of either fails the whole load.
        if (id == 0) {
            addSubscription(Observable.zip(
                    ApiService.getInstance().getAreas(params),
                    Observable.create(new Observable.OnSubscribe<List<SchoolBasicInfoResult>>() {
                        @Override
                        public void call(Subscriber<? super List<SchoolBasicInfoResult>> subscriber) {
                            subscriber.onStart();

                            List<SchoolBasicInfoResult> schools = new ArrayList<>();
                            ConfigData cfg = AppGlobal.getInstance().getConfigData();
                            if (cfg != null) {
                                SchoolBasicInfoResult defaultSchool = cfg.getDefaultSchoolInfo();
                                if (defaultSchool != null) {
                                    schools.add(defaultSchool);
                                }
                            }

                            // Declared outside the try so the finally block can close it; the null
                            // check covers a constructor that throws before a manager exists.
                            DatabaseManager mgr = null;
                            try {
                                mgr = new DatabaseManager(context);
                                QueryBuilder<SchoolBrowseHistory> builder = mgr.getDaoSession()
                                        .getSchoolBrowseHistoryDao().queryBuilder();
                                long uid = AppGlobal.getInstance().getUid();
                                // With no positive uid the query is not filtered, so history rows
                                // of every user are eligible.
                                if (uid > 0) {
                                    builder.where(SchoolBrowseHistoryDao.Properties.uid.eq(uid));
                                }
                                // the five most recently browsed schools
                                List<SchoolBrowseHistory> lastViewedSchools = builder.limit(5)
                                        .orderDesc(SchoolBrowseHistoryDao.Properties.updateTime).list();
                                for (SchoolBrowseHistory h : lastViewedSchools) {
                                    schools.add(UiUtils.toSchoolInfo(h.getSchool()));
                                }
                            } catch (Exception e) {
                                // A database error is only logged; the list still goes out with
                                // whatever was added before it, such as the default school.
                                AppLogger.error("Global getCurSchoolBasicInfo(...) err|" + e.toString(), e);
                            } finally {
                                if (mgr != null) {
                                    mgr.close();
                                }
                            }

                            // Drops every null entry, so the callback adds no nulls to the view
                            // list; for example a default school plus five history rows, one of
                            // them mapped to null, leaves five items.
                            schools.removeAll(Collections.singletonList(null));
                            // Emits one list and then completes, so zip pairs it with the first
                            // area result.
                            subscriber.onNext(schools);
                            subscriber.onCompleted();
                        }
                    }),
                    new Func2<ListResult<Area>, List<SchoolBasicInfoResult>, SchoolAreaBundle>() {
                        @Override
                        public SchoolAreaBundle call(ListResult<Area> areas, List<SchoolBasicInfoResult> schools) {
                            return new SchoolAreaBundle(areas, schools);
                        }
                    }
            ).subscribe(createSchoolCallback()));
        } else {
            // Non-zero ids skip the school lookup and render only the returned areas, with id
            // passed to renderPage in its page position.
            addSubscription(ApiService.getInstance().getAreas(params)
                    .subscribe(createAreaCallback(id)));
        }
    }

    /**
     * Calls showPlaceholder as soon as the callback is built, before the request is subscribed;
     * the adapter passes id to renderPage on success and to showPageError on an API error.
     */
    protected SubscriberAdapter<ListResult<Area>> createAreaCallback(final long id) {
        showPlaceholder();
        return new SubscriberAdapter<ListResult<Area>>(context) {
            @Override
            public void onNext(ListResult<Area> result) {
                bindAreas(result);
            }

            void bindAreas(ListResult<Area> result) {
                List<Named> items = new ArrayList<>();
                // Copied element by element because a List<Area> cannot be passed where
                // List<Named> is expected, even though each Area is a Named.
                for (Named a : result.getList()) {
                    items.add(a);
                }
                renderPage(id, items);
            }

            @Override
            public void onApiError(int code, String msg) {
                showPageError(id, msg);
            }
        };
    }

    /**
     * Same shape as createAreaCallback but for the zipped bundle, always reporting under 0, the
     * only id that reaches this path.
     */
    private SubscriberAdapter<SchoolAreaBundle> createSchoolCallback() {
        showPlaceholder();
        return new SubscriberAdapter<SchoolAreaBundle>(context) {
            @Override
            public void onNext(SchoolAreaBundle result) {
                bindBundle(result);
            }

            void bindBundle(SchoolAreaBundle result) {
                // Schools go before areas, so a default school, three history entries and 20 areas
                // give 4 schools at the top followed by 20 areas.
                List<Named> items = new ArrayList<>();
                for (SchoolBasicInfoResult s : result.schools) {
                    items.add(s);
                }
                for (Area a : result.areas.getList()) {
                    items.add(a);
                }
                renderPage(0, items);
            }

            @Override
            public void onApiError(int code, String msg) {
                showPageError(0, msg);
            }
        };
    }

    /**
     * Carries the two zip results to the callback; as an inner class each instance also holds a
     * reference to the presenter.
     */
    private class SchoolAreaBundle {
        ListResult<Area> areas;
        List<SchoolBasicInfoResult> schools;

        SchoolAreaBundle(ListResult<Area> a, List<SchoolBasicInfoResult> s) {
            areas = a;
            schools = s;
        }
    }
}
