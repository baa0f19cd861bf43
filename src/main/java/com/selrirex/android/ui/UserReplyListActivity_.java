/*
 * Wraps UserReplyListActivity so the divider size, the replies presenter and the uid extra are set
 * before the base onCreate, and view fields are bound when the layout is set. onCreate makes this
 * instance's notifier current around init_ and super.onCreate, restores the previous one, then
 * sets the layout. Every setContentView fires the notifier, and onViewChanged binds the toolbar,
 * title, containers, list and refresh layout before calling initToolbar. finish and the toast and
 * progress methods are posted to the UI thread. The nested builder opens this screen only from a
 * support Fragment.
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
import com.selrirex.android.presenter.UserRepliesPresenterFactory;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserReplyListActivity_
    extends UserReplyListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired after each setContentView so onViewChanged rebinds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered while init_ and super.onCreate run attach to this notifier. The
        // earlier notifier is put back before the layout is set, and setting the layout triggers
        // the binding.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_swipe_refresh_with_recycler_view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // dividerSize comes from the dividerSize dimension as a pixel offset and is set before the
        // base class's own create step.
        dividerSize = resources_.getDimensionPixelOffset(R.dimen.dividerSize);
        replyListRepository = UserRepliesPresenterFactory.create(this);
        // uid is read before initTitle and super.onCreate, so both run with the Intent's value
        // already in place.
        readUidExtra();
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base call ensures the layout exists when onViewChanged looks up ids.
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
     * This is the only entry point: the screen is opened through a support Fragment, so results
     * return to that fragment.
     */
    public static UserReplyListActivity_.UserReplyListIntentBuilder createIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new UserReplyListActivity_.UserReplyListIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are reassigned on every content change, and initToolbar follows once all six are
        // set.
        toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        titleView = (TextView) hasViews.findViewById(R.id.txtToolbarTitle);
        contentLayout = (FrameLayout) hasViews.findViewById(R.id.layoutContent);
        rootLayout = (LinearLayout) hasViews.findViewById(R.id.layoutRoot);
        recyclerView = (EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView);
        refreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout);
        initToolbar();
    }

    private void readUidExtra() {
        // If the extras or key_uid are absent, uid stays as it was, which is 0 on a fresh
        // instance.
        Bundle _intentBundle = ((getIntent()).getExtras());
        if (_intentBundle!= null) {
            if (_intentBundle.containsKey("key_uid")) {
                this.uid = _intentBundle.getLong("key_uid");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras after the base call so later onTime loads use the new Intent's uid.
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
                UserReplyListActivity_ .super.finish();

            }

        }, 0);
    }

    @Override
    public void showToastWithCancel(final CharSequence toast, final int toastDuration, final boolean newInstance) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserReplyListActivity_ .super.showToastWithCancel(toast, toastDuration, newInstance);

            }

        }, 0);
    }

    @Override
    public void showProgressDialog(final CharSequence content, final boolean cancelable) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserReplyListActivity_ .super.showProgressDialog(content, cancelable);

            }

        }, 0);
    }

    @Override
    public void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserReplyListActivity_ .super.hideProgress();

            }

        }, 0);
    }

    public static class UserReplyListIntentBuilder
        extends ActivityIntentBuilder<UserReplyListActivity_.UserReplyListIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so startForResult
         * always goes through it.
         */
        public UserReplyListIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserReplyListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The only constructor sets supportFragment, so this first branch is the one taken.
            // The fragment call passes no options; the other branches pass lastOptions on Jelly
            // Bean or later.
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
            return new PostActivityStarter(context);
        }

    }

}
