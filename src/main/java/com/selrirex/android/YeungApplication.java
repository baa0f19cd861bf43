/*
 * Application class that, before the base class's onCreate, sets up global state and third-party
 * SDKs: shared context, crash handler, analytics, logging, API service, social sharing, user cache
 * and the gallery picker. On low memory it empties Glide's in-memory cache.
 */
package com.selrirex.android;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.johnpersano.supertoasts.SuperToast;
import com.umeng.socialize.PlatformConfig;
import com.selrirex.android.base.BaseApplication;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.util.AnalyticsUtil;
import com.selrirex.android.util.ToastUtil;
import com.selrirex.android.util.UserInfoCache;
import com.yeung.log.AppLogger;
import com.yeung.log.LogConfig;

import org.androidannotations.annotations.EApplication;

/**
 * Application
 */
@EApplication
public class YeungApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so whatever BaseApplication does there sees every SDK
        // already set up.
        initSdks();
        super.onCreate();
    }

    /**
     * 初始化全局组件与第三方SDK
     */
    private void initSdks() {
        AppGlobal.getInstance().setContext(this);
        // Installed right after the global context, so exceptions thrown by later initialization
        // steps reach the crash handler.
        CrashHandler.getInstance().init(this);
        AnalyticsUtil.initAnalytics(this);
        AppLogger.init("schoolba", new LogConfig());
        //ButterKnife调试日志
        ButterKnife.setDebug(AppConstants.DebugFlags.enabled);

        ApiService.init(this);
        configureSocialSdk();
        UserInfoCache.init(this);

        //图片选择器初始化
        cn.finalteam.rxgalleryfinal.a_2 galleryFinalConfiguration = new cn.finalteam.rxgalleryfinal.a_2();
        // The override shows each message it receives as a very short toast through ToastUtil.
        galleryFinalConfiguration.a(new cn.finalteam.rxgalleryfinal.c_2.b_2() {
            @Override
            public void a(CharSequence msg) {
                ToastUtil.showToast(YeungApplication.this, msg, SuperToast.Duration.VERY_SHORT, false);
            }
        });
        cn.finalteam.rxgalleryfinal.c_2.a(galleryFinalConfiguration);
    }

    private void configureSocialSdk() {
        com.umeng.socialize.Config.dialogSwitch = false;
        /* 新浪微博 appkey appsecret */
        com.umeng.socialize.Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        //qq
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only Glide's memory cache is dropped; the disk cache under imageCacheDir stays.
        Glide.get(this).clearMemory();
    }
}
