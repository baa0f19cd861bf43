/*
 * Contract for loading a given user's posts one page at a time into a paged list view.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.RecyclerPageView;
import com.selrirex.android.domain.PostBasicInfoResult;

public interface UserPostsPresenter extends Presenter<RecyclerPageView<PostBasicInfoResult>> {

    public void loadUserPosts(long uid,long page);

}
