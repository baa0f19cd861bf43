/*
 * Contract for loading a given user's replies one page at a time.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.RecyclerPageView;
import com.selrirex.android.domain.ReplySource;

public interface UserRepliesPresenter extends Presenter<RecyclerPageView<ReplySource>> {

    public void loadUserReplies(long uid,long page);

}
