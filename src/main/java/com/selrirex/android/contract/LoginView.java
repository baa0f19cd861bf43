/*
 * Receives a login's result, or its error as a text message.
 */
package com.selrirex.android.contract;

import com.selrirex.android.domain.LoginResult;

public interface LoginView extends BaseView {
    void showLoginResult(LoginResult result);

    void showLoginError(String msg);
}
