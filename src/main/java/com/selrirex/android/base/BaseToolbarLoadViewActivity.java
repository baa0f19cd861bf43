package com.selrirex.android.base;

import android.view.View;

import com.selrirex.android.contract.LoadView;
import com.yeung.widget.state.StateLayout;

/**
 * A toolbar screen whose content (or the view set by setLoadAnchorView) can be replaced by the
 * loading, error and empty-with-retry states.
 */
public abstract class BaseToolbarLoadViewActivity extends BaseToolbarActivity implements LoadView {

    private View loadAnchorView;
    private StateLayout stateLayout;
    private boolean error = false;

    /**
     * The state views are laid over this view instead of the content.
     */
    public void setLoadAnchorView(View anchorView) {
        loadAnchorView = anchorView;
    }

    /** Whether the loading, error and empty states replace the content. */
    protected boolean isBaseLayoutEnabled() {
        return true;
    }

    private StateLayout getStateLayout() {
        if (stateLayout == null && isBaseLayoutEnabled()) {
            stateLayout = new StateLayout(this, loadAnchorView != null ? loadAnchorView : contentLayout);
        }
        return stateLayout;
    }

    @Override
    public void showLoading() {
        error = true;
        if (getStateLayout() != null) {
            stateLayout.showLoading(null);
        }
    }

    @Override
    public void showError(String tips) {
        error = true;
        if (getStateLayout() != null) {
            stateLayout.showError(tips);
        }
    }

    @Override
    public void showEmptyWithRetry(String tips, String btnText) {
        error = false;
        if (getStateLayout() != null) {
            stateLayout.showEmpty(tips, btnText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        error = false;
        if (getStateLayout() != null) {
            stateLayout.showContent();
        }
    }

    @Override
    public boolean isError() {
        return error;
    }
}
