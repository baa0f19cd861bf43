/*
 * Replaces the process-wide uncaught exception handler with one shared instance that records a
 * crash and then ends the process. init must run first, because the stored Context is used when a
 * crash arrives. With the debug flag on, a crash is logged, appended to the error log file with
 * device and package details, and sent to analytics as text; otherwise only the Throwable is
 * reported. For out-of-memory errors or in debug mode, a toast is shown from a new thread for
 * three seconds before analytics is told the app was killed and the process exits.
 */
package com.selrirex.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.selrirex.android.util.AnalyticsUtil;
import com.yeung.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 统一错误异常处理类
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler INSTANCE = new CrashHandler();
    // 程序的Context对象
    private Context context;

    static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    void init(Context context) {
        this.context = context;
        // Skips registering again when already installed, so a repeated init only swaps the
        // Context.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
        }
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        final String stackTrace = Log.getStackTraceString(ex);
        if (AppConstants.DebugFlags.enabled) {// 开发调试阶段，需要看到错误的堆栈信息
            Log.e("schoolba", CrashHandler.class + " uncaughtException", ex);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
            String crashTime = formatter.format(Calendar.getInstance().getTime());
            String productModel = Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
            String errorInfo;
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                errorInfo = "APP:" + "Product Model: [" + productModel + "] PACKAGE:" + context.getPackageName() + " VERSION:" + pi.versionName + " VERSION_CODE:" + pi.versionCode + "=" + crashTime + "=\n" + stackTrace;
                FileUtil.writeToFile(AppConstants.StoragePaths.errorLogFile, errorInfo, true);
            } catch (Exception ignored) {
                // Reached if the package lookup or the log write above throws; the record written
                // here has no package or version fields.
                errorInfo = "APP:" + "Product Model: [" + productModel + "]" + "=" + crashTime + " =\n " + stackTrace;
                FileUtil.writeToFile(AppConstants.StoragePaths.errorLogFile, errorInfo, true);
            }

            AnalyticsUtil.reportError(context, errorInfo);

        } else {
            AnalyticsUtil.reportException(context, ex);

        }
        final boolean isOOM = ex instanceof OutOfMemoryError;
        // 内存溢出或调试阶段，先提示错误再退出
        if (isOOM || AppConstants.DebugFlags.enabled) {
            // A Toast needs a Looper, so this thread prepares its own; its loop never returns,
            // which is acceptable because the process exits below.
            new Thread() {
                public void run() {
                    String errorInfo;
                    if (isOOM) {
                        errorInfo = context.getText(R.string.out_of_memory) + "\n"
                                + ((AppConstants.DebugFlags.enabled) ? stackTrace : "");
                    } else {
                        errorInfo = context.getText(R.string.exit_throwable) + "\n" + stackTrace;
                    }
                    // Tips 提示
                    Looper.prepare();
                    Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
            try {
                Thread.sleep(3000);// 暂停3秒，让提示显示出来
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on every path, after the toast delay when there is one.
        AnalyticsUtil.onAppKilled(context);
        System.exit(1);// 结束程序
    }
}
