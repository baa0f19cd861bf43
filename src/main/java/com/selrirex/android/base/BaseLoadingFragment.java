/*
 * Fragment base that wraps the root view in a StateLayout so subclasses can switch between
 * content, loading, error, alert and empty screens. onViewCreated records the root as the content
 * view, then the @AfterViews hook builds the StateLayout around it. Each state call updates the
 * error flag that isError reports.
 */
package com.selrirex.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selrirex.android.contract.LoadView;
import com.yeung.widget.state.StateLayout;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class BaseLoadingFragment extends BaseFragment implements LoadView{

    protected StateLayout stateLayout;
    private View contentView;
    private boolean error = false;

    private void createStateLayout(){
        // getContentView can be overridden to wrap a narrower view than the whole root.
        stateLayout = new StateLayout(activity, getContentView());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = rootView;
    }

    protected View getContentView(){
        return contentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Relies on onViewCreated having set contentView before the @AfterViews hook runs; every
        // state method below needs stateLayout built here.
        createStateLayout();
    }

    /**
     * Hooks for subclasses, empty by default; they are called from the click listeners passed to
     * the alert and empty screens.
     */
    protected void onDialogConfirm(){}

    protected void onDialogCancel(){}

    @Override
    public void showError(String tips) {
        error = true;
        stateLayout.showError(tips);
    }

    @Override
    public void showLoading() {
        // isError() is also true while loading, so the next page or hideLoading uncovers the
        // content.
        error = true;
        stateLayout.showLoading(null);
    }

    public void showAlertDialog(String msg,String title){
        // Alert and empty screens count as non-error states for isError.
        error = false;
        stateLayout.showAlert(msg, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogConfirm();
            }
        });
    }

    @Override
    public void showEmptyWithRetry(String tips,String btnText) {
        error = false;
        stateLayout.showEmpty(tips, btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogCancel();
            }
        });
    }

    @Override
    public void hideLoading() {
        // Returning to content clears the flag set by showError or showLoading.
        error = false;
        stateLayout.showContent();
    }

    @Override
    public boolean isError() {
        return error;
    }
}
