/*
 * Contract for loading schools of an area, or searching them by name text, both filtered by type
 * and paged.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.contract.RecyclerPageView;

public interface SchoolListPresenter extends Presenter<RecyclerPageView<SchoolBasicInfoResult>> {
    void loadSchoolsByArea(int type, long areaId, long page);

    void searchSchools(int type, String searchText, long page);
}
