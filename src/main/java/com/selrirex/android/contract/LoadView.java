package com.selrirex.android.contract;

/**
 * A screen whose content can be replaced by loading, error and empty-with-retry states.
 */
public interface LoadView extends BaseView {
    void showError(String tips);

    void showLoading();

    void showEmptyWithRetry(String tips, String btnText);

    void hideLoading();

    boolean isError();
}
