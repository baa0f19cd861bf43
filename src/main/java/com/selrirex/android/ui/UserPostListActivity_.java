/*
 * Wraps UserPostListActivity so its resources, presenter and uid extra are set before the base
 * onCreate runs, and its views are bound once the layout is set. onCreate makes this instance's
 * notifier current around init_ and super.onCreate, then sets the layout. Each setContentView
 * fires the notifier, so onViewChanged looks up the toolbar, title, containers, list and refresh
 * layout and then calls initToolbar. finish and the toast and progress methods are posted to the
 * UI thread. The nested builder opens this screen from a Context or a support Fragment.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.UserPostsPresenterFactory;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserPostListActivity_
    extends UserPostListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired after every setContentView so the view fields are rebound.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, listeners registered in init_ and super.onCreate attach
        // to it. The previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_swipe_refresh_with_recycler_view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        padding = resources_.getDimensionPixelOffset(R.dimen.dividerSize);
        padding = resources_.getDimensionPixelOffset(R.dimen.padding_20_px);
        postListRepository = UserPostsPresenterFactory.create(this);
        // The uid is read before super.onCreate, so the base class already has it during its own
        // create step.
        readUidExtra();
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base call means the layout is in place when onViewChanged looks up
        // ids.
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

    public static UserPostListActivity_.UserPostListIntentBuilder createIntentBuilder(Context context) {
        return new UserPostListActivity_.UserPostListIntentBuilder(context);
    }

    /**
     * The launch is made through the fragment, so a result returns to that fragment rather than to
     * its activity.
     */
    public static UserPostListActivity_.UserPostListIntentBuilder createIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new UserPostListActivity_.UserPostListIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are reassigned from the current layout each time content is set. initToolbar runs
        // only after all six are bound.
        toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        titleView = (TextView) hasViews.findViewById(R.id.txtToolbarTitle);
        contentLayout = (FrameLayout) hasViews.findViewById(R.id.layoutContent);
        rootLayout = (LinearLayout) hasViews.findViewById(R.id.layoutRoot);
        recyclerView = (EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView);
        refreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout);
        initToolbar();
    }

    private void readUidExtra() {
        // If the extras or key_uid are absent, uid keeps its earlier value, which on a fresh
        // instance is the long default 0.
        Bundle _intentBundle = ((getIntent()).getExtras());
        if (_intentBundle!= null) {
            if (_intentBundle.containsKey("key_uid")) {
                this.uid = _intentBundle.getLong("key_uid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading after the base call keeps uid matched to the replacement Intent, so onTime
        // then loads that user's posts.
        super.setIntent(newIntent);
        readUidExtra();
    }

    @Override
    public void finish() {
        // Posted to the UI thread with no delay, as are the toast and progress methods below, so
        // callers on any thread reach the base versions on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserPostListActivity_ .super.finish();

            }

        }, 0);
    }

    @Override
    public void showToastWithCancel(final CharSequence toast, final int toastDuration, final boolean newInstance) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserPostListActivity_ .super.showToastWithCancel(toast, toastDuration, newInstance);

            }

        }, 0);
    }

    @Override
    public void showProgressDialog(final CharSequence content, final boolean cancelable) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserPostListActivity_ .super.showProgressDialog(content, cancelable);

            }

        }, 0);
    }

    @Override
    public void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserPostListActivity_ .super.hideProgress();

            }

        }, 0);
    }

    /**
     * The Fragment constructor records the fragment, which then takes precedence when launching.
     */
    public static class UserPostListIntentBuilder
        extends ActivityIntentBuilder<UserPostListActivity_.UserPostListIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        public UserPostListIntentBuilder(Context context) {
            super(context, UserPostListActivity_.class);
        }

        public UserPostListIntentBuilder(android.support.v4.app.Fragment fragment) {
            // The fragment's activity becomes the builder context, so the fragment should already
            // be attached to an activity.
            super(fragment.getActivity(), UserPostListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment (called without options), then framework fragment,
            // then Activity context, then plain context. Example: a builder from a support
            // Fragment with requestCode 7 calls that fragment's startActivityForResult with 7. A
            // builder from a non-Activity Context falls through to startActivity and drops the
            // code.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!= null) {
                    // Options are passed only on Jelly Bean or later.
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
