/*
 * Base fragment that forwards toast and progress calls to its host BaseActivity, keeps its root
 * view, and supports lazy loading driven by an outside visibility signal. A container calls
 * setUserVisible as pages are shown or hidden. That call cascades to child BaseFragments, pauses
 * or resumes Glide image requests, and fires onFirstVisible once per attachment. onAttach resets
 * the visibility flags, and onDestroy drops the root view and releases subscriptions registered
 * for this fragment.
 */
package com.selrirex.android.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.selrirex.android.SubscriptionManager;
import com.selrirex.android.contract.BaseView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class BaseFragment extends Fragment implements BaseView{

    protected BaseActivity activity;
    protected View rootView;
    protected Bundle savedState = null;
    private boolean initialized = false;    //标识页面数据是否已经加载过了
    private boolean visibleToUser = false;    //标识页面是否是可见的

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other host throws ClassCastException here.
        this.activity = (BaseActivity) context;
        // Resetting here means a fragment attached again runs onFirstVisible again on its next
        // visible call.
        initialized = false;
        visibleToUser = false;
    }

    @AfterViews
    protected void initViews(){
    }

    public boolean isViewVisible(){
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        rootView = null;
        super.onDestroy();
        // Releases the subscriptions registered under this fragment so their callbacks stop
        // reaching it.
        SubscriptionManager.unsubscribeAll(this);
    }

    public <T> T findView(@IdRes int resId, View container){
        // Unchecked cast: a wrong target type surfaces as ClassCastException at the caller's
        // assignment, not here.
        return (T) container.findViewById(resId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
    }

    public void setUserVisible(boolean isVisible){
        this.visibleToUser = isVisible;
        // Children are updated before this fragment's own handling, so nested pages get the same
        // visibility and can trigger their own first load.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if(fragmentList != null){
            for(Fragment fragment : fragmentList){
                if(fragment instanceof BaseFragment){
                    ((BaseFragment)fragment).setUserVisible(isVisible);
                }
            }
        }

        if(isVisible){
            Glide.with(this).resumeRequests();
            if(!initialized){
                initialized = true;
                onFirstVisible();
            }
        }
        else{
            Glide.with(this).pauseRequests();
        }
    }

    protected void onFirstVisible(){}

    public boolean hasLoaded(){
        return initialized;
    }

    public boolean isUserVisible(){
        return visibleToUser;
    }

    @Override
    public void showToast(@StringRes int resId) {
        activity.showToast(resId);
    }

    @Override
    public void showToast(@StringRes int resId, boolean longDuration) {
        activity.showToast(resId, longDuration);
    }

    @Override
    public void showProgress(@StringRes int resId) {
        activity.showProgress(resId);
    }

    @Override
    public void hideProgress() {
        activity.hideProgress();
    }
}
