/*
 * Loads a school screen in two chained requests: the summary first, then the board list, which is
 * also copied into AppGlobal. The schoolLoaded flag, set only when the boards arrive, decides
 * whether the view shows loading and whether errors replace the content with a retry prompt or are
 * absorbed to keep what is shown.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.R;
import com.selrirex.android.contract.SchoolSummaryView;
import com.selrirex.android.domain.BoardBasicInfo;
import com.selrirex.android.domain.ListResult;
import com.selrirex.android.domain.SchoolSummary;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.net.SubscriberAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

import rx.functions.Func1;

@EBean
public class SchoolPresenterImpl extends BasePresenter<SchoolSummaryView> implements SchoolPresenter {
    /**
     * Becomes true on the first successful board load and is never reset; a summary success alone
     * leaves it false.
     */
    private boolean schoolLoaded = false;

    public SchoolPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loadSchool(final long schoolId) {
        // The view shows loading only before the first successful load. Later reloads keep the
        // current content.
        if (!schoolLoaded)
            view.showLoading();
        fetchSchoolSummary(schoolId);
    }

    /**
     * Public entry that skips the loading indicator; only a successful summary or the absorbed
     * error case continues to fetchBoards.
     */
    public void fetchSchoolSummary(final long schoolId) {
        addSubscription(ApiService.getInstance().getSchoolSummary(schoolId)
                .subscribe(new SubscriberAdapter<SchoolSummary>(context) {
                    @Override
                    public void onNext(SchoolSummary summary) {
                        onSummaryLoaded(summary);
                    }

                    void onSummaryLoaded(SchoolSummary summary) {
                        view.showSummary(summary);
                        // Boards are requested only after the summary is on screen.
                        fetchBoards(schoolId);
                    }

                    @Override
                    public void onApiError(int errno, String errmsg) {
                        // After a successful load, a failed summary still refreshes the boards
                        // unless the view is in error. Otherwise the screen becomes a retry prompt
                        // and the refresh ends.
                        if (schoolLoaded && !view.isError())
                            fetchBoards(schoolId);
                        else {
                            view.showEmptyWithRetry(errmsg, context.getString(R.string.retry));
                            view.setRefreshing(false);
                        }
                    }
                }));
    }

    public void fetchBoards(final long schoolId) {
        addSubscription(ApiService.getInstance().getBoardList(schoolId)
                .map(new Func1<ListResult<BoardBasicInfo>, ListResult<BoardBasicInfo>>() {
                    @Override
                    public ListResult<BoardBasicInfo> call(ListResult<BoardBasicInfo> result) {
                        return cacheBoards(result);
                    }

                    ListResult<BoardBasicInfo> cacheBoards(ListResult<BoardBasicInfo> result) {
                        // A copy is stored, so later changes to the result's list object do not
                        // reach AppGlobal.
                        AppGlobal.getInstance().setBoardList(new ArrayList<>(result.getList()));
                        return result;
                    }
                })
                .subscribe(new SubscriberAdapter<ListResult<BoardBasicInfo>>(context) {
                    @Override
                    public void onNext(ListResult<BoardBasicInfo> result) {
                        onBoardsLoaded(result);
                    }

                    void onBoardsLoaded(ListResult<BoardBasicInfo> result) {
                        view.setRefreshing(false);
                        // Loading is hidden on the first success, or when a reload recovers from
                        // the error state.
                        if (!schoolLoaded || view.isError())
                            view.hideLoading();
                        schoolLoaded = true;
                        view.showBoards(result.getList());
                    }

                    @Override
                    public void onApiError(int errno, String errmsg) {
                        view.setRefreshing(false);
                        // Example: on the first load the summary succeeds but the boards fail, so
                        // schoolLoaded stays false and the retry prompt appears; the next
                        // loadSchool shows loading again.
                        if (!schoolLoaded || view.isError())
                            view.showEmptyWithRetry(errmsg, context.getString(R.string.retry));
                    }
                }));
    }
}
