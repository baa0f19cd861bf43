/*
 * Loads a board screen. Page 0 fetches the board details and the first page of posts together;
 * later pages fetch posts only. Both paths end in the inherited renderPage and showPageError, so
 * paging, footers and loading states follow BaseListPresenter.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.contract.BoardDetailView;
import com.selrirex.android.domain.BoardDetailInfo;
import com.selrirex.android.domain.ListWithUsersResult;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.net.SubscriberAdapter;

import java.util.Map;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.functions.Func2;

@EBean
public class BoardPresenterImpl
        extends BaseListPresenter<PostBasicInfoResult, BoardDetailView>
        implements BoardPresenter {

    public BoardPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadBoardPage(long boardId, long page) {
        Map<String,Object> params = buildPageParams(page);
        params.put("boardId", boardId);
        // the first page also loads the board details
        if (page == 0L) {
            // zip emits once, after both requests succeed; if either fails, the combined stream
            // fails and showPageError runs for page 0 as a refresh.
            addSubscription(Observable.zip(ApiService.getInstance().getBoardInfo(boardId),
                    ApiService.getInstance().getBoardPosts(params),
                    new Func2<BoardDetailInfo, ListWithUsersResult<PostBasicInfoResult>, BoardAndPosts>() {
                        @Override
                        public BoardAndPosts call(BoardDetailInfo boardDetailInfo, ListWithUsersResult<PostBasicInfoResult> postBasicInfoResultListWithUsersResult) {
                            return combine(boardDetailInfo, postBasicInfoResultListWithUsersResult);
                        }

                        public BoardAndPosts combine(BoardDetailInfo boardDetailInfo, ListWithUsersResult<PostBasicInfoResult> postBasicInfoResultListWithUsersResult) {
                            return new BoardAndPosts(boardDetailInfo, postBasicInfoResultListWithUsersResult);
                        }
                    })
                    .subscribe(createBoardSubscriber(0L)));
        } else {
            // Later pages reuse the generic page subscriber, since no board details come with
            // them.
            addSubscription(ApiService.getInstance().getBoardPosts(params)
                    .subscribe(this.<PostBasicInfoResult>createPageSubscriber(page)));
        }
    }

    /**
     * Holder that pairs the two zipped results so one subscriber can handle both.
     */
    private class BoardAndPosts {
        BoardDetailInfo board;
        ListWithUsersResult<PostBasicInfoResult> posts;

        protected BoardAndPosts(BoardDetailInfo boardResult, ListWithUsersResult<PostBasicInfoResult> list) {
            this.board = boardResult;
            this.posts = list;
        }
    }

    private SubscriberAdapter<BoardAndPosts> createBoardSubscriber(final long page) {
        // Shows the full-screen placeholder only if no page has rendered yet.
        showPlaceholder();
        return new SubscriberAdapter<BoardAndPosts>(context) {
            @Override
            public void onNext(BoardAndPosts boardAndPosts) {
                handleBoardAndPosts(boardAndPosts);
            }

            public void handleBoardAndPosts(BoardAndPosts boardAndPosts) {
                // Board details go to the view before renderPage hides the loading state.
                view.showBoardDetail(boardAndPosts.board);
                renderPage(page, boardAndPosts.posts.getList());
            }

            @Override
            public void onApiError(int errorCode, String errorMsg) {
                showPageError(page, errorMsg);
            }
        };
    }
}
