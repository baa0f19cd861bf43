/*
 * Wraps UserInfoActivity so its presenter, uid extra and title are set up at creation and its
 * UI-facing callbacks run on the main thread. onCreate runs init_, then the base onCreate, then
 * sets the layout. Setting content fires the view-changed notifier, and onViewChanged then binds
 * every view field, hooks the avatar click and calls initToolbar. Presenter results arrive through
 * call and are forwarded to onUserInfoUpdated. That method, like finish and the toast and progress
 * methods, is posted to the UI thread. The nested builder creates and launches the Intent for this
 * screen.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.UserProfilePresenterFactory;
import com.selrirex.android.wrapper.UserDetailHolder;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.CircleImageView;
import com.yeung.widget.CollapsingToolbarLayout;
import com.yeung.widget.NoOffsetLinearLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;
import com.yeung.widget.fancybuttons.FancyButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoActivity_
    extends UserInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Each setContentView overload fires it, so onViewChanged binds the
     * views whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Casts the result to UserDetailHolder and forwards it, so any other result type fails here
     * with a ClassCastException.
     */
    @Override
    public void call(Object result) {
        onUserInfoUpdated(((UserDetailHolder) result));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier stays current while init_ and super.onCreate run, so listeners
        // registered in that window, including this one, attach to it. The previous notifier is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so view fields are still unbound during init_ and
        // super.onCreate. They are assigned only when this call triggers onViewChanged.
        setContentView(R.layout.activity_user_info);
    }

    /**
     * Listener registration must happen while the swapped-in notifier is current. initTitle runs
     * before any view field has been bound.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userService = UserProfilePresenterFactory.create(this);
        readExtras();
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the base call, so the layout already exists
        // when onViewChanged looks up ids.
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

    public static UserInfoActivity_.UserInfoIntentBuilder createIntentBuilder(Context context) {
        return new UserInfoActivity_.UserInfoIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null for an id the layout lacks. Of these fields, only headImage is
        // checked before use here.
        toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        titleView = (TextView) hasViews.findViewById(R.id.txtToolbarTitle);
        backgroundImage = (ImageView) hasViews.findViewById(R.id.imgParallax);
        headImage = (CircleImageView) hasViews.findViewById(R.id.imgHead);
        nameText = (TextView) hasViews.findViewById(R.id.txtName);
        idText = (TextView) hasViews.findViewById(R.id.txtId);
        schoolButton = (FancyButton) hasViews.findViewById(R.id.txtSchool);
        descriptionText = (TextView) hasViews.findViewById(R.id.txtDescription);
        contentLayout = (NoOffsetLinearLayout) hasViews.findViewById(R.id.layoutUser);
        headerImage = (ImageView) hasViews.findViewById(R.id.imgSetting);
        collapsingToolbar = (CollapsingToolbarLayout) hasViews.findViewById(R.id.collapsingToolbarLayout);
        appBar = (AppBarLayout) hasViews.findViewById(R.id.appBarLayout);
        recyclerView = (EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView);
        refreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout);
        rootView = hasViews.findViewById(R.id.layoutRoot);
        if (headImage!= null) {
            headImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.onClick(view);
                }

            }
            );
        }
        // initToolbar runs only after every view field above has been assigned.
        initToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the settings item, opens settings and returns true. Every other id falls back to the
        // base handling and returns its result.
        boolean retValue_ = true;
        if (R.id.action_setting == item.getItemId()) {
            this.openSettings();
        } else {
            retValue_ = super.onOptionsItemSelected(item);
        }
        return retValue_;
    }

    private void readExtras() {
        // With no extras or no key_uid entry, userId is left untouched, so a missing extra keeps
        // the earlier value rather than resetting it.
        Bundle _intentBundle = ((getIntent()).getExtras());
        if (_intentBundle!= null) {
            if (_intentBundle.containsKey("key_uid")) {
                this.userId = _intentBundle.getLong("key_uid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras after the base call so userId follows the replacement Intent.
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void finish() {
        // finish and the display methods below are handed to UiThreadExecutor with no delay.
        // Callers on any thread therefore reach the base logic on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoActivity_ .super.finish();

            }

        }, 0);
    }

    @Override
    public void showToastWithCancel(final CharSequence toast, final int toastDuration, final boolean newInstance) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoActivity_ .super.showToastWithCancel(toast, toastDuration, newInstance);

            }

        }, 0);
    }

    @Override
    public void showProgressDialog(final CharSequence content, final boolean cancelable) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoActivity_ .super.showProgressDialog(content, cancelable);

            }

        }, 0);
    }

    @Override
    public void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoActivity_ .super.hideProgress();

            }

        }, 0);
    }

    @Override
    public void onUserInfoUpdated(final UserDetailHolder userDetail) {
        // A result delivered off the main thread is moved onto it here before the base class
        // updates the views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInfoActivity_ .super.onUserInfoUpdated(userDetail);

            }

        }, 0);
    }

    /**
     * Only the Context constructor exists and neither fragment field is ever assigned, so launches
     * always go through the context branches.
     */
    public static class UserInfoIntentBuilder
        extends ActivityIntentBuilder<UserInfoActivity_.UserInfoIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        public UserInfoIntentBuilder(Context context) {
            super(context, UserInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment, then framework fragment, then Activity
            // context, then any other context. Example: a builder made from an Activity calls
            // ActivityCompat with the request code and options. One made from an application
            // Context uses startActivity, so requestCode is dropped and no result comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    // Options can be passed only on Jelly Bean or later; older releases get the
                    // call without them.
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
            return new PostActivityStarter(context);
        }

    }

}
