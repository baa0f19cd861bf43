package com.selrirex.android.api;

import com.selrirex.android.domain.LoginResult;

import rx.Observable;

/**
 * Saving is asynchronous; the Observable emits whether the result was stored.
 */
public interface LoginResultSaver {
    /**
     * 保存登录结果
     *
     * @param loginResult 登录结果
     * @return true or false
     */
    Observable<Boolean> saveLoginResult(LoginResult loginResult);
}
