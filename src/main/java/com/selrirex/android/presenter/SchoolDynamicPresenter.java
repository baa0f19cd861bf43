/*
 * Contract for loading a school's dynamics page by page.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.SchoolDetailView;

public interface SchoolDynamicPresenter extends Presenter<SchoolDetailView> {
    void loadSchoolDynamic(long schoolId, long page);
}
