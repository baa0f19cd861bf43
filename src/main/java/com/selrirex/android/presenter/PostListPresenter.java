/*
 * Contract for paging through a school's posts, either the regular list or the latest ones.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.RecyclerPageView;
import com.selrirex.android.domain.PostBasicInfoResult;

public interface PostListPresenter extends Presenter<RecyclerPageView<PostBasicInfoResult>> {

    void loadSchoolPosts(long schoolId, long page);

    void loadSchoolLatestPosts(long schoolId, long page);

}
