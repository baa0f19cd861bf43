/*
 * Logout here only sets the app-wide first-run flag to false, marked to run off the calling
 * thread; refresh and view binding come from AttachablePresenterImpl.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.global.AppGlobal;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class LogoutPresenterImpl extends AttachablePresenterImpl implements LogoutPresenter {

    public LogoutPresenterImpl(Context context) {
        super(context);
    }

    @Override
    @Background
    public void logout() {
        AppGlobal.getInstance().setFirstRun(false);
    }

}
