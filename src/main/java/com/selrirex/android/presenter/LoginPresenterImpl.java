/*
 * Signs a user in from third-party platform data: picks the credential fields per platform, calls
 * the login API, saves the result through the saver, then broadcasts the user details on RxBus and
 * shows the result. The save subscription is nested in the login callback, so the view only hears
 * of success after saving completes.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.api.LoginResultSaver;
import com.selrirex.android.api.LoginResultSaverImpl;
import com.selrirex.android.contract.LoginView;
import com.selrirex.android.domain.LoginResult;
import com.selrirex.android.enums.ThirdPartyPlatform;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.net.SubscriberAdapter;
import com.selrirex.android.wrapper.UserDetailHolder;
import com.yeung.util.RxBus;

import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class LoginPresenterImpl extends BasePresenter<LoginView> implements LoginPresenter {

    /**
     * Saver for the login result; the Instance subclass assigns it.
     */
    @Bean(LoginResultSaverImpl.class)
    LoginResultSaver loginService;

    public LoginPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void loginWithPlatform(ThirdPartyPlatform platformType, Map<String, String> info) {

        // Defaults for any field a platform branch does not set, such as pf for SINA; a key
        // missing from info yields null from Map.get.
        String openId = "", accessToken = "", pf = "";
        switch (platformType) {
            case QQ:
                openId = info.get("openid");
                accessToken = info.get("access_token");
                pf = info.get("pf");
                break;
            case SINA:
                // SINA's user id comes from the uid key and is sent in the openId slot.
                openId = info.get("uid");
                accessToken = info.get("access_token");
                break;
            default:
                break;
        }

        addSubscription(ApiService.getInstance()
                .login(platformType.getId(), openId, accessToken, pf)
                .subscribe(new SubscriberAdapter<LoginResult>(context) {
                    @Override
                    public void onNext(LoginResult result) {
                        onLoginResult(result);
                    }

                    @Override
                    public void onApiError(int errno, String errmsg) {
                        // Login errors go to the view's login-error display; no retry dialog is
                        // offered here.
                        view.showLoginError(errmsg);
                    }

                    void onLoginResult(final LoginResult result) {
                        addSubscription(loginService.saveLoginResult(result)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean saved) {
                                        onSaved(saved);
                                    }

                                    void onSaved(Boolean saved) {
                                        // Runs whatever Boolean the saver emits; the
                                        // UserDetailHolder is posted before the view gets the
                                        // result.
                                        RxBus.getInstance().post(new UserDetailHolder(result.getUserDetailInfo()));
                                        view.showLoginResult(result);
                                    }
                                }));
                    }
                }));
    }
}
