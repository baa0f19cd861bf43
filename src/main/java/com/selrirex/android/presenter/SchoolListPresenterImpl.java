/*
 * Loads schools into a paged list, either by area, sorted by first letter, or by search text. The
 * searching flag records which kind of call came last and decides isEmptyViewEnabled.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.net.ApiService;
import com.selrirex.android.domain.ListResult;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.contract.RecyclerPageView;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.EBean;

import rx.functions.Func1;

@EBean
public class SchoolListPresenterImpl extends BaseListPresenter<SchoolBasicInfoResult, RecyclerPageView<SchoolBasicInfoResult>> implements SchoolListPresenter {
    /**
     * True after searchSchools and false after loadSchoolsByArea; read only by isEmptyViewEnabled.
     */
    private boolean searching;

    public SchoolListPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadSchoolsByArea(int type, long areaId, long page) {
        searching = false;
        // Passes 1000 as the second argument, unlike the search path, which uses the
        // single-argument form.
        Map<String, Object> params = buildPageParams(page, 1000L);
        params.put("type", type);
        params.put("areaId", areaId);
        addSubscription(ApiService.getInstance().getSchools(params).map(new Func1<ListResult<SchoolBasicInfoResult>, ListResult<SchoolBasicInfoResult>>() {
            @Override
            public ListResult<SchoolBasicInfoResult> call(ListResult<SchoolBasicInfoResult> result) {
                // Sorts the returned list in place with a Chinese-locale collator on each school's
                // first letter; the sort is stable and a null on either side compares as equal, so
                // schools with the same letter, e.g. two under "B", keep the server's order.
                Collections.sort(result.getList(), new Comparator<SchoolBasicInfoResult>() {
                    @Override
                    public int compare(SchoolBasicInfoResult s1, SchoolBasicInfoResult s2) {
                        int ret = 0;
                        if (s1 != null && s2 != null) {
                            Collator collator = Collator.getInstance(Locale.CHINESE);
                            ret = collator.compare(s1.getFirstLetter(context), s2.getFirstLetter(context));
                        }
                        return ret;
                    }
                });
                return result;
            }
        }).subscribe(createPageSubscriber(page)));
    }

    @Override
    public void searchSchools(int type, String searchText, long page) {
        searching = true;
        Map<String, Object> params = buildPageParams(page);
        params.put("type", type);
        params.put("name", searchText);
        addSubscription(ApiService.getInstance().getSchools(params)
                .subscribe(createPageSubscriber(page)));
    }

    @Override
    public boolean isEmptyViewEnabled() {
        return searching;
    }
}
