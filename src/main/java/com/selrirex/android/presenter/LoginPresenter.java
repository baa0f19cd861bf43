/*
 * Contract for signing in with a third-party platform from that platform's returned key-value
 * data.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.LoginView;
import com.selrirex.android.enums.ThirdPartyPlatform;

import java.util.Map;

public interface LoginPresenter extends Presenter<LoginView> {
    void loginWithPlatform(ThirdPartyPlatform platformType, Map<String, String> info);
}
