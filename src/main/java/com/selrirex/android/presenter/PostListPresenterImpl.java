/*
 * Loads one page of a school's posts from either of two endpoints. Both methods build the same
 * params and leave rendering to the base class's page subscriber for that page number.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.contract.RecyclerPageView;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.net.ApiService;

import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean
public class PostListPresenterImpl
        extends BaseListPresenter<PostBasicInfoResult, RecyclerPageView<PostBasicInfoResult>>
        implements PostListPresenter {

    public PostListPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadSchoolLatestPosts(long schoolId, long page) {
        // Same params as loadSchoolPosts; only the API call differs, so a change to the keys
        // belongs in both methods.
        Map<String, Object> params = buildPageParams(page);
        params.put("schoolId", schoolId);
        addSubscription(ApiService.getInstance().getLatestPosts(params)
                .subscribe(createPageSubscriber(page)));
    }

    @Override
    public void loadSchoolPosts(long schoolId, long page) {
        Map<String, Object> params = buildPageParams(page);
        params.put("schoolId", schoolId);
        addSubscription(ApiService.getInstance().getSchoolPosts(params)
                .subscribe(createPageSubscriber(page)));
    }
}
