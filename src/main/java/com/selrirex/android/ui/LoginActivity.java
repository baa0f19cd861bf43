/*
 * Runs a third-party sign-in in a fixed order: a button tap picks the platform, the Umeng SDK's
 * OAuth check runs for it, and only its onComplete passes the returned account map to the
 * presenter. The presenter answers through the LoginView callbacks below. A result hides the
 * progress and closes the screen, which AppTestSupport.login waits for. An error hides it and
 * shows the message, leaving the screen open to try again.
 */
package com.selrirex.android.ui;

import android.view.View;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseToolbarActivity;
import com.selrirex.android.contract.LoginView;
import com.selrirex.android.domain.LoginResult;
import com.selrirex.android.enums.ThirdPartyPlatform;
import com.selrirex.android.presenter.LoginPresenter;
import com.selrirex.android.presenter.LoginPresenterImpl;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Sign-in with QQ or Sina Weibo: the platform's account is handed to the server's login, and the
 * screen closes once the result is saved.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseToolbarActivity implements LoginView {

    @Bean(LoginPresenterImpl.class)
    LoginPresenter presenter;

    @Extra("key_action")
    int action;

    @Click({R.id.btnLoginQQ, R.id.btnLoginSina})
    void onLoginClick(View view) {
        // Only the two bound ids reach this handler, so any id other than btnLoginQQ means Sina.
        final ThirdPartyPlatform platform = view.getId() == R.id.btnLoginQQ ? ThirdPartyPlatform.QQ : ThirdPartyPlatform.SINA;
        SHARE_MEDIA media = platform == ThirdPartyPlatform.QQ ? SHARE_MEDIA.QQ : SHARE_MEDIA.SINA;
        // The listener's action parameter hides the action field inside onComplete.
        UMShareAPI.get(this).doOauthVerify(this, media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share, int action, Map<String, String> data) {
                // Progress is shown before the presenter call so it covers the server request;
                // both result callbacks hide it.
                showProgress(R.string.progress);
                presenter.loginWithPlatform(platform, data);
            }
        });
    }

    @Click(R.id.txtNotLogin)
    void onNotLoginClick() {
        // Leaves without signing in; the screen below comes back.
        finish();
    }

    @Override
    public void showLoginResult(LoginResult result) {
        hideProgress();
        finish();
    }

    @Override
    public void showLoginError(String msg) {
        hideProgress();
        showToast(msg);
    }
}
