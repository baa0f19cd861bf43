package com.selrirex.android.contract;

import android.support.annotation.StringRes;

/**
 * What every screen offers its presenter: toasts and a progress dialog.
 */
public interface BaseView {
    void showToast(@StringRes int resId);

    void showToast(@StringRes int resId, boolean longDuration);

    void showProgress(@StringRes int resId);

    void hideProgress();
}
