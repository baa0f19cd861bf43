/*
 * Saves a login result into AppGlobal, either directly or as an Observable that runs on an IO
 * thread and reports on the main thread.
 */
package com.selrirex.android.api;

import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.domain.LoginResult;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@EBean
public class LoginResultSaverImpl implements LoginResultSaver, Func1<LoginResult, Boolean> {
    /**
     * Implementing Func1 lets saveLoginResult pass this object straight to map.
     */
    @Override
    public Boolean call(LoginResult loginResult) {
        return saveLoginResultNow(loginResult);
    }

    @Override
    public Observable<Boolean> saveLoginResult(LoginResult loginResult) {
        return Observable
                .just(loginResult)
                .map(this)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores the login info and then the user details, both with flag true; it always returns
     * true, so a failure only surfaces as an exception.
     */
    public Boolean saveLoginResultNow(LoginResult loginResult) {
        AppGlobal.getInstance().setLoginInfo(loginResult.getLoginInfo(), true);
        AppGlobal.getInstance().setUserDetailInfo(loginResult.getUserDetailInfo(), true);

        return true;
    }
}
