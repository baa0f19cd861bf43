/*
 * Loads one user's posts page by page, adding the uid to the inherited page parameters of 15 per
 * page; results and errors go through the inherited page subscriber.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.contract.RecyclerPageView;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.net.ApiService;

import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean
public class UserPostsPresenterImpl
        extends BaseListPresenter<PostBasicInfoResult, RecyclerPageView<PostBasicInfoResult>>
        implements UserPostsPresenter {
    public UserPostsPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadUserPosts(long uid, long page) {
        Map<String,Object> params = buildPageParams(page);
        params.put("uid", uid);
        // Page 0 acts as a refresh in renderPage; other pages append.
        addSubscription(ApiService.getInstance().getUserPosts(params)
                .subscribe(this.<PostBasicInfoResult>createPageSubscriber(page)));
    }
}
