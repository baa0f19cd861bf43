/*
 * Drives a paged RecyclerView screen. Each load builds a subscriber with createPageSubscriber; a
 * result goes to renderPage and an API error goes to showPageError. Page 0 counts as a refresh
 * that replaces the adapter's items, while later pages append. A page shorter than 15 items ends
 * load-more and adds a footer. The loaded flag, set by the first rendered page, decides whether
 * the full-screen loading and retry states appear.
 */
package com.selrirex.android.presenter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.contract.RecyclerPageView;
import com.selrirex.android.domain.ListResult;
import com.selrirex.android.net.SubscriberAdapter;
import com.selrirex.android.util.UiUtils;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean
public class BaseListPresenter<Model,View extends RecyclerPageView<Model>> extends BasePresenter<View> {
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * False until the first renderPage; while false, loads show the full-screen loading state and
     * errors show the retry screen.
     */
    protected boolean loaded = false;

    public BaseListPresenter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // Bound to the main looper so the delayed finishRefresh in renderPage runs on the UI
        // thread.
        handler = new Handler(context.getMainLooper());
    }

    protected void showPlaceholder(){
        if (!loaded){
            view.showLoading();
        }
    }

    protected Map<String,Object> buildPageParams(long page){
        // The default size of 15 matches the threshold renderPage uses to detect the last page.
        return buildPageParams(page, 15L);
    }

    protected Map<String,Object> buildPageParams(long page, long pageSize){
        return UiUtils.buildPageParams(page,pageSize);
    }

    protected void renderPage(long page, List<Model> list){
        renderPage(page,list, page == 0L);
    }

    /**
     * Hook for subclasses: returning false drops the no-more footer, but load-more is still turned
     * off on a short page.
     */
    public boolean isEmptyViewEnabled() {
        return true;
    }

    protected void renderPage(long page, List<Model> list, boolean isRefresh){
        final BaseListAdapter adapter = view.getAdapter();
        adapter.setParentId(page+1);
        RecyclerView recyclerView = view.getRecyclerView();
        if (isRefresh) {
            adapter.clearData();
            // only rebind the adapter when the first page content changed
            String hashCode = "" + list.toString().hashCode();
            adapter.setItems(list);
            // Relies on Model.toString. A refresh whose list string hashes to the stored tag skips
            // setAdapter.
            if (!hashCode.equals("" + recyclerView.getTag())) {
                // The tag starts null, and "" + null never equals a decimal hash string, so the
                // first refresh always binds the adapter.
                recyclerView.setAdapter(adapter);
                recyclerView.setTag(hashCode);
            }
        } else {
            adapter.addItems(list);
        }
        int size = list.size();
        // With 15-item pages, 15 results keep load-more on, while 14 or 0 mark the end.
        boolean isNoMore = size < 15;
        if (isNoMore && isEmptyViewEnabled()){
            android.view.View footer;
            // An empty first page gets the normal no-data layout; a short first page, or a short
            // or empty later page, gets the end-of-list footer.
            if(isRefresh && size == 0){
                footer = inflater.inflate(R.layout.layout_not_has_data_normal, (ViewGroup) recyclerView.getParent(), false);
            }else{
                footer = inflater.inflate(R.layout.layout_not_has_data, (ViewGroup) recyclerView.getParent(), false);
            }
            adapter.addFooterView(footer);
        }
        adapter.setLoadMoreEnabled(!isNoMore);
        if (isRefresh) {
            // The refresh ends 500 ms later on the main looper, after resetLoaded has run.
            adapter.resetLoaded();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.finishRefresh();
                }
            }, 500);
        }
        setRefreshing(false);
        // The full-screen loading is hidden on the first page, or to leave an error state after a
        // retry succeeds.
        if (!loaded || view.isError()) {
            view.hideLoading();
        }
        loaded = true;
    }

    protected void showPageError(long page, String errorMsg){
        showPageError(page,errorMsg,page == 0L);
    }
    protected void showPageError(final long page, String errorMsg, boolean isRefresh){
        setRefreshing(false);
        // The retry screen appears only before any page has rendered or while the view is already
        // in error; otherwise the shown list stays.
        if (!loaded || view.isError()) {
            view.showEmptyWithRetry(errorMsg, context.getString(R.string.retry));
        }
        if(!isRefresh) {
            // tap on the failure footer to allow loading more again
            final BaseListAdapter adapter = view.getAdapter();
            // Disabled so scrolling does not request the failed page again; the click handler
            // below turns it back on.
            adapter.setLoadMoreEnabled(false);
            android.view.View footer = LayoutInflater.from(context).inflate(R.layout.layout_load_failed, (ViewGroup) view.getRecyclerView().getParent(), false);
            footer.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    adapter.removeView(v);
                    adapter.setLoadMoreEnabled(true);
                }
            });
            adapter.addFooterView(footer);
        }
    }

    protected SubscriberAdapter<ListResult<Model>> createPageSubscriber(final long page){
        // Runs when the subscriber is built, so the placeholder shows before the request is
        // subscribed.
        showPlaceholder();
        return new SubscriberAdapter<ListResult<Model>>(context) {
            @Override
            public void onNext(ListResult<Model> modelListResult) {
                handlePage(modelListResult);
            }

            public void handlePage(ListResult<Model> modelListResult){
                renderPage(page,modelListResult.getList());
            }

            @Override
            public void onApiError(int errorCode, String errorMsg) {
                showPageError(page,errorMsg);
            }
        };
    }

    protected void setRefreshing(boolean refreshing) {
        SwipeRefreshLayout refreshLayout = view.getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }
}
