/*
 * Subclass of WebActivity that does the wiring its annotations declare. onCreate makes this
 * instance's notifier current, registers itself as a view listener, reads the extras and sets the
 * title, runs the superclass onCreate, and then inflates the layout. Every setContentView variant
 * notifies the listener, so onViewChanged binds each view by id and then calls initToolbar. It
 * also maps the close menu item to onCloseClicked, runs finish and the toast and progress helpers
 * through UiThreadExecutor, and provides a builder that creates and starts intents for this
 * activity.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrirex.android.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebActivity_
    extends WebActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onViewChanged runs only when setContentView fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means the registration in init_ lands on it; the previous
        // notifier is restored once the superclass onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read and the title set before super.onCreate, so initTitle already sees the
        // title extra.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the overridden setContentView still notifies this
        // instance's notifier, which binds the views.
        setContentView(R.layout.activity_web);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each inflation rebinds every view field and reruns initToolbar.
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

    /**
     * Entry point for opening this page; the returned builder targets WebActivity_.
     */
    public static WebActivity_.WebActivityIntentBuilder intent(Context context) {
        return new WebActivity_.WebActivityIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id; an id missing from the layout leaves that field null.
        toolbar = ((Toolbar)hasViews.findViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
        contentLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutContent));
        rootLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutRoot));
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
        // Runs last so webView and progressBar are bound before the clients and settings are
        // applied.
        initToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        // The close item is consumed here; any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_close:
                onCloseClicked();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * Only keys present in the extras overwrite fields; absent keys keep their defaults, such as
     * hasMenu false, and null extras change nothing.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("key_url")) {
                url = (extras.getString("key_url"));
            }
            if (extras.containsKey("key_has_menu")) {
                hasMenu = (extras.getBoolean("key_has_menu"));
            }
            if (extras.containsKey("key_title")) {
                title = (extras.getString("key_title"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are read again so url, title and hasMenu follow the new intent; the page that is
        // already loaded is not reloaded.
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void finish() {
        // finish is passed to UiThreadExecutor so that it runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebActivity_.super.finish();
            }
        }, 0);
    }

    @Override
    public void showToastWithCancel(final CharSequence text, final int duration, final boolean newInstance) {
        // Toasts are shown on the UI thread, so this may be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebActivity_.super.showToastWithCancel(text, duration, newInstance);
            }
        }, 0);
    }

    @Override
    public void showProgressDialog(final CharSequence message, final boolean cancelable) {
        // The progress dialog is shown on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebActivity_.super.showProgressDialog(message, cancelable);
            }
        }, 0);
    }

    @Override
    public void hideProgress() {
        // The progress dialog is hidden on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebActivity_.super.hideProgress();
            }
        }, 0);
    }

    public static class WebActivityIntentBuilder
        extends ActivityIntentBuilder<WebActivity_.WebActivityIntentBuilder>
    {

        /**
         * When set, a fragment starts the activity instead of the context, so the fragment
         * receives the result.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public WebActivityIntentBuilder(Context context) {
            super(context, WebActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter is built from the same context used for the launch.
            return new PostActivityStarter(context);
        }

    }

}
