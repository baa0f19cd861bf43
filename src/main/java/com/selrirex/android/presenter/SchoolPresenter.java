/*
 * Contract for loading one school's summary and its board list.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.SchoolSummaryView;

public interface SchoolPresenter extends Presenter<SchoolSummaryView> {

    void loadSchool(long schoolId);

}
