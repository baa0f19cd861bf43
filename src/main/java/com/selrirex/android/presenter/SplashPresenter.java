/*
 * Contract for the splash screen's update check.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.ActivityView;

public interface SplashPresenter extends Presenter<ActivityView> {

    public void checkForUpdate();
}
