/*
 * Loads one user's replies page by page into a paged list; the inherited page subscriber handles
 * results and errors.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.contract.RecyclerPageView;
import com.selrirex.android.domain.ReplySource;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.util.UiUtils;

import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean
public class UserRepliesPresenterImpl
        extends BaseListPresenter<ReplySource, RecyclerPageView<ReplySource>>
        implements UserRepliesPresenter {
    public UserRepliesPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadUserReplies(long uid, long page) {
        // Page parameters come from UiUtils's one-argument overload rather than the inherited
        // buildPageParams, so the page size is whatever that overload sets.
        Map<String,Object> params = UiUtils.buildPageParams(page);
        params.put("uid", uid);
        addSubscription(ApiService.getInstance().getUserReplies(params)
                .subscribe(this.<ReplySource>createPageSubscriber(page)));
    }
}
