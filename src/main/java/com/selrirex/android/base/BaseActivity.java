package com.selrirex.android.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.johnpersano.supertoasts.SuperToast;
import com.selrirex.android.ActivityRegistry;
import com.selrirex.android.SubscriptionManager;
import com.selrirex.android.contract.BaseView;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.util.ToastUtil;
import com.selrirex.android.util.UiUtils;

/**
 * Base of every screen: registers itself, keeps the global state across restarts, and offers
 * toasts, a progress dialog and the hooks the generated subclasses call.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    protected BaseActivity activity = this;
    protected Context context = this;
    private MaterialDialog progressDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppGlobal.getInstance().restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityRegistry.add(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onViewsReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppGlobal.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppGlobal.getInstance().saveState(outState);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        handler.removeCallbacksAndMessages(null);
        ActivityRegistry.remove(this);
        SubscriptionManager.unsubscribeAll(this);
        if (AppGlobal.getInstance().getCurrentActivity() == this) {
            AppGlobal.getInstance().setCurrentActivity(null);
        }
        super.onDestroy();
    }

    /**
     * The generated subclasses look their views up through HasViews, which wants a plain View.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /** The view with the id under the given view, as findViewById finds it under the screen. */
    public <T extends View> T findViewIn(int id, View view) {
        return view.findViewById(id);
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }

    /** Runs before the content view exists. */
    public void afterInject() {
    }

    /** Runs before the content view exists. */
    public void initTitle() {
    }

    /** Runs once the views are bound. */
    public void initToolbar() {
    }

    /** Runs once the views are bound. */
    public void initViews() {
    }

    public void loadData() {
    }

    /** Runs after onCreate, when the screen is set up. */
    public void onViewsReady() {
    }

    /** Loads the screen's data again. */
    public void refreshData() {
    }

    @Override
    public void showToast(@StringRes int resId) {
        showToast(resId, false);
    }

    @Override
    public void showToast(@StringRes int resId, boolean longDuration) {
        showToastWithCancel(getText(resId), longDuration ? SuperToast.Duration.LONG : SuperToast.Duration.VERY_SHORT, false);
    }

    public void showToast(CharSequence message) {
        showToastWithCancel(message, SuperToast.Duration.VERY_SHORT, false);
    }

    public void showNotice(CharSequence message, boolean newInstance) {
        showToastWithCancel(message, SuperToast.Duration.VERY_SHORT, newInstance);
    }

    public void showToastWithCancel(CharSequence message, int duration, boolean newInstance) {
        ToastUtil.showToast(this, message, duration, newInstance);
    }

    @Override
    public void showProgress(@StringRes int resId) {
        showProgress(getString(resId));
    }

    public void showProgress(String message) {
        showProgressDialog(message, false);
    }

    public void showProgressDialog(CharSequence message, boolean cancelable) {
        hideProgress();
        progressDialog = UiUtils.createDialogBuilder(this)
                .content(message)
                .progress(true, 0)
                .cancelable(cancelable)
                .show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * An alert with one button; when finish is set, the button closes the screen.
     */
    public void showAlert(CharSequence message, final boolean finish) {
        UiUtils.createDialogBuilder(this)
                .content(message)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                        if (finish) {
                            finish();
                        }
                    }
                })
                .show();
    }
}
