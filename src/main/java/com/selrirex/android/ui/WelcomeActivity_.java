/*
 * Subclass of WelcomeActivity that does the wiring its annotations declare. onCreate makes this
 * instance's notifier current, registers the listener, creates the presenter through its factory
 * and sets the title, all before the superclass onCreate. It then inflates the welcome layout.
 * Each setContentView notifies the listener, so onViewChanged binds the toolbar, layouts and
 * bottom view and then calls initToolbar. finish and the toast and progress helpers are run
 * through UiThreadExecutor on the UI thread.
 */
package com.selrirex.android.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.SplashPresenterFactory;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeActivity_
    extends WelcomeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored around super.onCreate; the listener
        // registration in init_ goes to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_welcome);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter exists before super.onCreate and before onViewsReady uses it for the
        // update check.
        welcomeService = SplashPresenterFactory.create(this);
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each inflation rebinds the views and reruns initToolbar.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar)hasViews.findViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
        contentLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutContent));
        rootLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutRoot));
        // bottomView is bound to the id viewBottom; if that id is missing, the field and the load
        // anchor are null.
        bottomView = hasViews.findViewById(R.id.viewBottom);
        // Called after all fields are bound, because initToolbar uses bottomView.
        initToolbar();
    }

    @Override
    public void finish() {
        // finish runs on the UI thread; prepareView calls it right after starting the home screen.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WelcomeActivity_.super.finish();
            }
        }, 0);
    }

    @Override
    public void showToastWithCancel(final CharSequence text, final int duration, final boolean newInstance) {
        // Toasts are shown on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WelcomeActivity_.super.showToastWithCancel(text, duration, newInstance);
            }
        }, 0);
    }

    @Override
    public void showProgressDialog(final CharSequence message, final boolean cancelable) {
        // The progress dialog is shown on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WelcomeActivity_.super.showProgressDialog(message, cancelable);
            }
        }, 0);
    }

    @Override
    public void hideProgress() {
        // The progress dialog is hidden on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WelcomeActivity_.super.hideProgress();
            }
        }, 0);
    }

}
