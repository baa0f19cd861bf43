/*
 * Contract for loading a school's notices page by page into a list view.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.domain.SchoolNoticeResult;
import com.selrirex.android.contract.RecyclerPageView;

public interface SchoolNoticePresenter extends Presenter<RecyclerPageView<SchoolNoticeResult>> {
    void loadSchoolNotices(long schoolId, long page);
}
