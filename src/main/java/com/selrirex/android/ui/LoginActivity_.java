/*
 * Subclass of LoginActivity that fills its fields and binds its views around the normal lifecycle,
 * and offers a builder for launching it. onCreate makes its own OnViewChangedNotifier current
 * while init_ registers this activity, creates the presenter, reads the key_action extra and sets
 * the title, then puts the previous notifier back. The setContentView that follows fires
 * notifyViewChanged, which reaches onViewChanged: it binds the toolbar and title, attaches click
 * handlers and then calls initToolbar. finish and the toast and progress methods are handed to
 * UiThreadExecutor so they run on the main thread whichever thread calls them.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.LoginPresenterInstance;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity; it has to be the current notifier while init_ registers this
     * activity, so the registration lands here and this activity's onViewChanged is called on
     * later content changes.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, kept here so it can be
        // restored once this activity's setup is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so presenter, action and title are already set when
        // the base class's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers notifyViewChanged and so onViewChanged; until this line
        // toolbar and titleView are still null.
        setContentView(R.layout.activity_login);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        presenter = LoginPresenterInstance.create(this);
        readExtras();
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the content is replaced, so view fields and
        // listeners are looked up again in the new content.
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginActivityIntentBuilder intentBuilder(Context context) {
        return new LoginActivityIntentBuilder(context);
    }

    public static LoginActivityIntentBuilder intentBuilder(Fragment fragment) {
        return new LoginActivityIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
        // The QQ and Sina buttons share one handler; the clicked view is passed on so that handler
        // can tell which one fired.
        View view_btnLoginQQ = hasViews.findViewById(R.id.btnLoginQQ);
        View view_btnLoginSina = hasViews.findViewById(R.id.btnLoginSina);
        View view_txtNotLogin = hasViews.findViewById(R.id.txtNotLogin);
        // findViewById gives null for an id missing from the layout; such a view simply gets no
        // listener.
        if (view_btnLoginQQ!= null) {
            view_btnLoginQQ.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onLoginClick(view);
                }

            }
            );
        }
        if (view_btnLoginSina!= null) {
            view_btnLoginSina.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onLoginClick(view);
                }

            }
            );
        }
        if (view_txtNotLogin!= null) {
            view_txtNotLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onNotLoginClick();
                }

            }
            );
        }
        // Called last, so initToolbar always sees toolbar and titleView already bound.
        initToolbar();
    }

    /**
     * action changes only when key_action is present; an intent without extras or without that key
     * leaves the previous value in place.
     */
    private void readExtras() {
        Bundle args_ = getIntent().getExtras();
        if (args_ != null) {
            if (args_.containsKey("key_action")) {
                action = args_.getInt("key_action");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is read at once, so action follows the latest intent that carries
        // key_action.
        readExtras();
    }

    @Override
    public void finish() {
        // Empty id and zero delay: the real finish runs later on the main thread, not inline in
        // the caller.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.finish();
            }

        }
        , 0);
    }

    @Override
    public void showToastWithCancel(final CharSequence message, final int duration, final boolean newInstance) {
        // Same routing as finish, so presenter callbacks on other threads can show a toast.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.showToastWithCancel(message, duration, newInstance);
            }

        }
        , 0);
    }

    @Override
    public void showProgressDialog(final CharSequence text, final boolean cancelable) {
        // The progress dialog is likewise shown on the main thread, and hideProgress below uses
        // the same queue.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.showProgressDialog(text, cancelable);
            }

        }
        , 0);
    }

    @Override
    public void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.hideProgress();
            }

        }
        , 0);
    }

    public static class LoginActivityIntentBuilder
        extends ActivityIntentBuilder<LoginActivityIntentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public LoginActivityIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        /**
         * Uses fragment.getActivity() as the context, so the fragment must be attached when the
         * builder is made; supportFragment is kept so the result goes back to the fragment.
         */
        public LoginActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        nativeFragment.startActivityForResult(intent, requestCode);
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
            // The starter wraps the builder's context; it is returned on every branch, including
            // the plain startActivity one.
            return new PostActivityStarter(context);
        }

    }

}
