/*
 * Splash screen that hides the action bar and passes its bottom view to the superclass as the load
 * anchor. Once the views are ready, it asks the presenter to check for updates. When prepareView
 * is called back, it opens the home screen and finishes. Back presses are ignored while it is
 * shown.
 */
package com.selrirex.android.ui;

import android.view.View;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseToolbarLoadViewActivity;
import com.selrirex.android.presenter.SplashPresenter;
import com.selrirex.android.presenter.SplashPresenterImpl;
import com.selrirex.android.contract.ActivityView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 欢迎界面
 */
@EActivity(R.layout.activity_welcome)
public class WelcomeActivity extends BaseToolbarLoadViewActivity implements ActivityView {

    @Bean(SplashPresenterImpl.class)
    SplashPresenter welcomeService;

    @ViewById
    View bottomView;

    /**
     * 设置标题
     */
    @Override
    public void initTitle() {
        super.initTitle();
        // The title is fixed from a string resource.
        setPendingTitle(this.getText(R.string.welcome));
    }

    /**
     * 退掉这个欢迎界面是无法退出的
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 初始化ToolBar
     */
    @Override
    public void initToolbar() {
        super.initToolbar();
        // The toolbar is still initialized by the superclass, but the action bar is hidden on this
        // screen.
        getSupportActionBar().hide();
        this.setLoadAnchorView(bottomView);
    }

    @Override
    public void onViewsReady() {
        // The update check starts only after views exist, so its results can use the bottom anchor
        // view.
        super.onViewsReady();
        //执行一些初始操作
        welcomeService.checkForUpdate();
    }


    @Override
    public void prepareView() {
        // The splash screen finishes right after starting home, so back from the home screen does
        // not return to it.
        HomeActivity_.intent(this).start();
        finish();
    }
}
