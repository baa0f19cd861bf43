package com.selrirex.android.presenter;

import com.selrirex.android.contract.UserInfoView;

import java.util.Map;

/**
 * Presenter for a school's detail page. Each load method takes the school id and reports through
 * UserInfoView.
 */
public interface SchoolDetailPresenter extends Presenter<UserInfoView> {
    void loadDetail(long schoolId);

    void saveDetail(String detail, Map<String, Object> editParams, boolean isNew);

    void loadAlbums(long schoolId);

    void loadTeachers(long schoolId);

    void loadNews(long schoolId);

    void loadEvents(long schoolId);
}
