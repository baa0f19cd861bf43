/*
 * Runs the splash flow. checkForUpdate waits for both the first-run check and the app config,
 * holds the result until at least two seconds have passed since the views were ready, then decides
 * on the main thread whether to offer an update. A cached config is used at once and the server
 * copy only refreshes the cache; without a cache, the server copy is awaited. An update prompt
 * needs the server's hasUpdate flag and an offered version that compareVersion finds newer than
 * the installed one. API errors show a retry dialog that reruns the whole check or closes the
 * screen.
 */
package com.selrirex.android.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.R;
import com.selrirex.android.api.AppInitializer;
import com.selrirex.android.api.FirstRunChecker;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.contract.ActivityView;
import com.selrirex.android.domain.ConfigData;
import com.selrirex.android.domain.UpdateInfo;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.net.SubscriberAdapter;
import com.selrirex.android.util.UiUtils;
import com.yeung.log.AppLogger;
import com.yeung.util.SystemUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@EBean
public class SplashPresenterImpl extends BasePresenter<ActivityView> implements SplashPresenter {
    /**
     * Set by recordStartTime; stays 0 if checkForUpdate runs before the views are ready.
     */
    private long startTime;

    @Bean(AppInitializer.class)
    public FirstRunChecker configService;

    public SplashPresenterImpl(Context context) {
        super(context);
    }

    @AfterViews
    void recordStartTime(){
        startTime = System.currentTimeMillis();
    }

    // keeps the splash screen up for at least two seconds
    private void ensureMinDuration(long startTime){
        // Example: 700 ms elapsed gives toDelay 1300, so it sleeps 1300 ms; 2500 ms elapsed gives
        // -500, so delay stays 0. With startTime still 0, elapse is the whole epoch time and no
        // sleep happens.
        long delay = 0;
        long elapse = System.currentTimeMillis() - startTime;
        long toDelay = 2000L - elapse;
        if (toDelay >= 0) {
            delay = toDelay;
        }
        AppLogger.log("初始化所用时间:"+elapse+"需要延迟:"+delay);
        // Blocks the calling thread; the map step that calls this sits before
        // observeOn(AndroidSchedulers.mainThread()), so the delay comes before main-thread
        // delivery.
        SystemUtil.sleep2(delay);
    }

    @Override
    public void checkForUpdate() {
        // Loading stays until a config result or an error arrives.
        view.showLoading();
        // zip waits for one value from each source; the first-run Boolean is discarded and only
        // the config passes on.
        Observable.zip(configService.checkFirstRun(), Observable.create(new Observable.OnSubscribe<ConfigData>() {
                    @Override
                    public void call(final Subscriber<? super ConfigData> subscriber) {
                        // emit the cached config at once; the server copy only refreshes the cache
                        final ConfigData cached = AppGlobal.getInstance().getConfigData();
                        if (cached != null) {
                            subscriber.onNext(cached);
                            // Completing here ends this source for zip, but the server request
                            // below is still made to refresh the cache.
                            subscriber.onCompleted();
                        }
                        ApiService.getInstance().getConfig()
                                .observeOn(Schedulers.io())
                                .subscribe(new Subscriber<ConfigData>() {
                                    @Override
                                    public void onNext(ConfigData configData) {
                                        handleConfig(configData);
                                    }

                                    public void handleConfig(ConfigData configData){
                                        // Without a cache, the server copy is the value zip
                                        // receives.
                                        if (cached == null) {
                                            subscriber.onNext(configData);
                                        }
                                        // The server copy is written to AppGlobal in both cases.
                                        AppGlobal.getInstance().setConfigData(configData, true);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        if (cached == null) {
                                            subscriber.onCompleted();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Errors reach zip only when no cached copy was emitted;
                                        // with a cache they are dropped.
                                        if (cached == null) {
                                            subscriber.onError(e);
                                        }
                                    }
                                });
                    }
                }),
                new Func2<Boolean, ConfigData, ConfigData>() {
                    @Override
                    public ConfigData call(Boolean isFirstRun, ConfigData configData) {
                        return configData;
                    }
                })
                .map(new Func1<ConfigData, ConfigData>() {
                    @Override
                    public ConfigData call(ConfigData configData) {
                        // Called once per config, after both zip sources have produced a value.
                        ensureMinDuration(startTime);
                        return configData;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<ConfigData>(context) {
                    @Override
                    public void onNext(ConfigData configData) {
                        onConfigLoaded(configData);
                    }

                    @Override
                    public void onApiError(int errorCode, String errorMsg) {
                        view.hideLoading();
                        // The dialog cannot be dismissed with back or an outside tap, so the user
                        // must retry or cancel. Retry reruns checkForUpdate from the start; cancel
                        // finishes the view.
                        UiUtils.createDialogBuilder(context)
                                .content(errorMsg).positiveText(R.string.retry)
                                .cancelable(false)
                                .canceledOnTouchOutside(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        checkForUpdate();
                                    }
                                }).negativeText(R.string.cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        view.finish();
                                    }
                                }).show();
                    }

                    public void onConfigLoaded(ConfigData configData) {
                        view.hideLoading();
                        final UpdateInfo updateInfo = configData.getUpdateInfo();
                        // Versions compare part by part as numbers, so 1.10 is newer than 1.9. A
                        // prompt also needs the server's hasUpdate flag.
                        boolean needUpdate = compareVersion(AppGlobal.getInstance().getVersionName(), "" + updateInfo.getVersionName()) < 0;
                        if (updateInfo.isHasUpdate() && needUpdate) {
                            // A forced update turns the negative button into one that finishes the
                            // view instead of continuing.
                            final boolean forceUpdate = updateInfo.isForceUpdate();
                            UiUtils.createDialogBuilder(context)
                                    .cancelable(false)
                                    .canceledOnTouchOutside(false)
                                    .title(R.string.update_title_tip)
                                    .content(updateInfo.getUpdateDes())
                                    .positiveText(R.string.go_to_update)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(updateInfo.getUrl()));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            // After the update link is launched, the check runs
                                            // again, so the prompt returns if the installed
                                            // version is still older.
                                            checkForUpdate();
                                        }
                                    })
                                    .negativeText(forceUpdate ? R.string.go_away : R.string.we_will_see)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                            if (forceUpdate) {
                                                view.finish();
                                            } else {
                                                // A declined optional update continues as if none
                                                // were offered.
                                                view.prepareView();
                                            }
                                        }
                                    })
                                    .show();
                        } else {
                            view.prepareView();
                        }
                    }
                });
    }

    /**
     * Negative when installed is older than offered. Each dot-separated part counts by its digits
     * alone, and a missing part counts as 0.
     */
    private static int compareVersion(String installed, String offered) {
        // Example: "1.10" against "1.9" compares 1 with 1, then 10 with 9, and returns positive;
        // "2.0" against "2.0.1" reaches the third part, 0 against 1, and returns negative.
        String[] a = installed.split("\\."), b = offered.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Long.compare(versionPart(a, i), versionPart(b, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int index) {
        // The leading "0" keeps a part with no digits parseable: "beta" becomes "0", and "3b"
        // becomes "03", which is 3.
        return index < parts.length ? Long.parseLong("0" + parts[index].replaceAll("\\D", "")) : 0;
    }
}
