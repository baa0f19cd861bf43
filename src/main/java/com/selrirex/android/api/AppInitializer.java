/*
 * Startup routine exposed as a first-run check: subscribing to checkFirstRun runs performInit on
 * the subscribing thread, emits its single boolean and then completes. performInit sets up the
 * global context, makes sure a .nomedia marker file exists in the app's storage folder, restores a
 * cached login only when both login and user details load, and logs the signature MD5 from
 * SystemUtil with device info. The context field must be injected before either method runs, as
 * ContextAppInitializer does.
 */
package com.selrirex.android.api;

import android.content.Context;

import com.selrirex.android.AppConstants;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.domain.LoginInfo;
import com.selrirex.android.domain.UserDetailInfo;
import com.yeung.log.AppLogger;
import com.yeung.util.FileUtil;
import com.yeung.util.SystemUtil;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class AppInitializer implements FirstRunChecker {
    @RootContext
    Context context;

    @Override
    public Observable<Boolean> checkFirstRun() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                emit(subscriber);
            }

            public void emit(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(performInit());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 做一些初始化操作
     *
     * @return boolean 是否为第一次启动，true代表是
     */
    public boolean performInit() {
        //应用上下文
        AppGlobal.getInstance().setContext(context.getApplicationContext());
        AppGlobal.getInstance().init();
        //从缓存文件中读取用户信息
        FileUtil.createFile(AppConstants.StoragePaths.noMediaFile);
        LoginInfo loginInfo = AppGlobal.getInstance().loadLoginInfo(true);
        // Both records must load; if either is null, nothing is restored into AppGlobal.
        if (loginInfo != null) {
            UserDetailInfo userDetailInfo = AppGlobal.getInstance().loadUserDetailInfo(true);
            if (userDetailInfo != null) {
                AppGlobal.getInstance().setLoginInfo(loginInfo, false);
                AppGlobal.getInstance().setUserDetailInfo(userDetailInfo, false);
            }
        }
        //是否第一次运行
        boolean firstLaunch = AppGlobal.getInstance().isFirstRun();
        String signMd5 = SystemUtil.getSignatureMd5(context, context.getPackageName());
        if (firstLaunch) {
            // On first run the crash log file is deleted, so that log starts empty.
            FileUtil.deleteFile(AppConstants.StoragePaths.errorLogFile);
            AppLogger.log("Application is first run!![" + signMd5 + "]DeviceInfo=" + SystemUtil.getDeviceInfoJson(context));
        } else {
            AppLogger.log("Application not is first run!![" + signMd5 + "]DeviceInfo=" + SystemUtil.getDeviceInfoJson(context));
        }
        return firstLaunch;
    }


}
