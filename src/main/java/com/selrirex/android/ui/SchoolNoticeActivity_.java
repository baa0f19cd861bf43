/*
 * Wires SchoolNoticeActivity to its layout and helpers. onCreate makes this object's notifier
 * current and runs init_, which handles listener registration, divider size, presenter creation
 * and initTitle. It then lets the base onCreate run, puts the earlier notifier back and sets the
 * swipe-refresh list layout. Each setContentView overload fires the notifier, which calls
 * onViewChanged to look up the toolbar, title, content, root, list and refresh views and then call
 * initToolbar. Progress, toast and finish calls run on the main thread, and the nested builder
 * opens this screen from a support Fragment.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.SchoolNoticeBean;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolNoticeActivity_
    extends SchoolNoticeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it only reaches listeners registered while it was current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers scopes the static registration in init_ to this instance; the
        // displaced notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs first, so noticeService, dividerSize and the adapter built by initTitle exist
        // before the base onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the swap-back still reaches this instance, because
        // setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_swipe_refresh_with_recycler_view);
    }

    private void init_(Bundle savedInstanceState) {
        // Must happen while onViewChangedNotifier_ is current, which onCreate arranges.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dividerSize = (getResources().getDimensionPixelOffset(R.dimen.dividerSize));
        noticeService = SchoolNoticeBean.create(this);
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notify follows the parent call, so onViewChanged finds views from the layout just
        // set.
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
     * The result of startForResult goes to the given support fragment, whose activity is used as
     * the context.
     */
    public static SchoolNoticeActivity_.SchoolNoticeIntentBuilder_ intentFromFragment(android.support.v4.app.Fragment fragment) {
        return new SchoolNoticeActivity_.SchoolNoticeIntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
        contentLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutContent));
        rootLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutRoot));
        recyclerView = ((EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout));
        // Runs after every lookup, so it can use the bound views.
        initToolbar();
    }

    @Override
    public void showProgressDialog(final CharSequence message, final boolean cancelable) {
        // Dispatches via UiThreadExecutor with no delay, letting callers off the main thread
        // trigger the dialog; it may appear after this method returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolNoticeActivity_.super.showProgressDialog(message, cancelable);
            }

        }, 0L);
    }

    @Override
    public void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolNoticeActivity_.super.hideProgress();
            }

        }, 0L);
    }

    @Override
    public void showToastWithCancel(final CharSequence message, final int duration, final boolean newInstance) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolNoticeActivity_.super.showToastWithCancel(message, duration, newInstance);
            }

        }, 0L);
    }

    @Override
    public void finish() {
        // finish goes through the main thread too, so code following a call to it may run before
        // the activity closes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolNoticeActivity_.super.finish();
            }

        }, 0L);
    }

    public static class SchoolNoticeIntentBuilder_
        extends ActivityIntentBuilder<SchoolNoticeActivity_.SchoolNoticeIntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public SchoolNoticeIntentBuilder_(Fragment fragment) {
            // Requires an attached fragment, so that getActivity yields a context.
            super(fragment.getActivity(), SchoolNoticeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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
