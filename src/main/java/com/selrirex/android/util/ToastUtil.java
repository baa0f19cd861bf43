/*
 * Groups app-wide helpers: shutting down or restarting the app, showing styled toasts through the
 * SuperToast library, and checking or measuring the two cache directories. Toasts normally reuse
 * one static instance, so a new message replaces the text of the current toast; a separate
 * instance is made only when a caller asks for one.
 */
package com.selrirex.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.selrirex.android.ActivityRegistry;
import com.selrirex.android.AppConstants;
import com.selrirex.android.R;
import com.selrirex.android.global.AppGlobal;
import com.yeung.util.FileUtil;
import com.yeung.util.StringUtil;

import java.io.File;

public class ToastUtil {

    private static com.github.johnpersano.supertoasts.SuperToast currentToast;

    /**
     * 就是退出程序界面; with restart set, the launcher screen then opens in a new task.
     */
    public static void exitApp(Context base, boolean restart) {
        // All activities are finished and global state is reset before the optional relaunch, and
        // the analytics kill notice is sent last in both cases.
        ActivityRegistry.finishAll();
        AppGlobal.getInstance().reset();
        if (restart) {
            // Restart relies on the package having a launcher activity. NEW_TASK is needed because
            // base need not be an Activity, and CLEAR_TASK starts the launcher in a fresh task.
            Intent launch = base.getPackageManager().getLaunchIntentForPackage(base.getPackageName());
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            base.startActivity(launch);
        }

        AnalyticsUtil.onAppKilled(base);
    }

    private static com.github.johnpersano.supertoasts.SuperToast createToast(Context context) {
        com.github.johnpersano.supertoasts.SuperToast toast = new com.github.johnpersano.supertoasts.SuperToast(
                context, com.github.johnpersano.supertoasts.util.Style.getStyle(com.github.johnpersano.supertoasts.util.Style.BLACK));

        //更改默认的Toast背景
        Drawable background = toast.getView().getBackground();
        // The background is tinted with colorPrimary using SRC_IN, which keeps its shape; the text
        // colour changes only when a background exists.
        if (background != null) {
            Resources resources = context.getResources();
            background.setColorFilter(resources.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            toast.getView().setBackground(background);
            toast.setTextColor(resources.getColor(R.color.titleTextColor));
        }
        return toast;
    }

    public static void showToast(Context context, final CharSequence text) {
        showToast(context, text, com.github.johnpersano.supertoasts.SuperToast.Duration.VERY_SHORT, false);
    }

    public static void showToast(Context context, final CharSequence text, int duration, boolean newInstance) {
        // Text that StringUtil.isEmpty accepts shows no toast.
        if (!StringUtil.isEmpty(text)) {
            com.github.johnpersano.supertoasts.SuperToast toast;
            if (newInstance) {
                // The application context is used so that the toast, which may be held in a static
                // field, keeps no reference to a short-lived activity.
                toast = createToast(context.getApplicationContext());
            } else if (currentToast != null) {
                toast = currentToast;
            } else {
                // The first shared toast is created and cached here, and later calls change its
                // text and show it again; toasts made with newInstance are never cached.
                currentToast = toast = createToast(context.getApplicationContext());
            }
            toast.setDuration(duration);
            toast.setText(text);
            toast.show();
        }
    }

    /**
     * 判断当前缓存是否存在
     */
    public static boolean isCacheExists() {
        // Returns true only if both the data and the image cache directories exist.
        return FileUtil.exists(AppConstants.StoragePaths.dataCacheDir)
                && FileUtil.exists(AppConstants.StoragePaths.imageCacheDir);
    }

    /**
     * 计算当前所用缓存大小
     */
    public static long getCacheSize() {
        // Adds the sizes that FileUtil.getSize reports for both directories, without checking
        // first that they exist.
        long size = 0;
        size += FileUtil.getSize(new File(AppConstants.StoragePaths.dataCacheDir));
        size += FileUtil.getSize(new File(AppConstants.StoragePaths.imageCacheDir));
        return size;
    }

}
