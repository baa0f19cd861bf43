/*
 * Presenter that binds itself to the Context it is built with and forwards refresh to that view's
 * notifyUpdated.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.contract.ActionView;

import org.androidannotations.annotations.EBean;

@EBean
public class AttachablePresenterImpl implements AttachablePresenter {

    private ActionView view;

    /**
     * The context must implement ActionView, or the cast throws ClassCastException.
     */
    public AttachablePresenterImpl(Context context) {
        this.setView((ActionView) context);
    }

    @Override
    public void refresh() {
        view.notifyUpdated();
    }

    @Override
    public void setView(ActionView view) {
        this.view = view;
    }
}
