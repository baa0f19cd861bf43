/*
 * Base for presenters: takes the view from the context at construction and registers subscriptions
 * with SubscriptionManager under the context field.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.SubscriptionManager;
import com.selrirex.android.contract.BaseView;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Subscription;

@EBean
public abstract class BasePresenter<T extends BaseView> implements Presenter<T> {
    protected T view;

    @RootContext
    public Context context;

    public BasePresenter(Context context) {
        // The context must itself implement the view type; since T erases to BaseView, any other
        // context throws ClassCastException here.
        setView((T) context);
    }

    @Override
    public void setView(T view) {
        this.view = view;
    }

    protected void addSubscription(Subscription subscription) {
        bindSubscription(context, subscription);
    }

    protected void bindSubscription(Context context, Subscription s) {
        SubscriptionManager.add(context, s);
    }
}
