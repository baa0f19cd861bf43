/*
 * Contract for uploading optional files and then posting content with the given parameters.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.BaseView;

import java.util.Map;

public interface PostUploadPresenter extends Presenter<BaseView> {
    void uploadAndPost(Map<String, Object> params, String... filePaths);
}
