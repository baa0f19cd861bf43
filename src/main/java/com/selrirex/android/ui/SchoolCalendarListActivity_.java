/*
 * Adds view binding, extra loading and main-thread dispatch on top of SchoolCalendarListActivity.
 * onCreate makes this instance's notifier current and runs init_, which registers the activity as
 * a view listener, reads the divider size, creates the calendar presenter, loads schoolId and
 * calls initTitle. It then lets the base onCreate run, restores the previous notifier and sets the
 * layout. Every setContentView overload fires the notifier, so onViewChanged looks up the view
 * fields and calls initToolbar once a layout is in place. Progress, toast and finish calls are
 * handed to the main thread, and the nested builder launches this screen from a support Fragment.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.content.Intent;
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
import com.selrirex.android.presenter.SchoolScheduleBean;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolCalendarListActivity_
    extends SchoolCalendarListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is the current notifier are told
     * when the layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the target of the static
        // registerOnViewChangedListener call in init_ and returns the one it displaced. That one
        // is put back after super.onCreate, so registrations made elsewhere later are not routed
        // here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so calendarService, dividerSize and schoolId are
        // already set when the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and this fires onViewChanged, so the toolbar, list and refresh
        // view fields stay unset until this call.
        setContentView(R.layout.activity_swipe_refresh_with_recycler_view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Divider size in whole pixels, since getDimensionPixelOffset drops the fraction of the
        // converted dimension.
        dividerSize = (getResources().getDimensionPixelOffset(R.dimen.dividerSize));
        calendarService = SchoolScheduleBean.create(this);
        loadSchoolId();
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent call means findViewById in onViewChanged sees the newly
        // inflated layout.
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
     * The builder uses the fragment's activity as context and starts for result through the
     * fragment, so the result comes back to that fragment.
     */
    public static SchoolCalendarListActivity_.SchoolCalendarListIntentBuilder_ intentFromFragment(Fragment fragment) {
        return new SchoolCalendarListActivity_.SchoolCalendarListIntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids absent from the current layout, so any of these fields
        // may be null for a layout that lacks them.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
        contentLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutContent));
        rootLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutRoot));
        recyclerView = ((EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout));
        // initToolbar is called only after all view fields are assigned, so it can use them.
        initToolbar();
    }

    /**
     * Leaves schoolId unchanged when there are no extras or no "schoolId" key; without the key
     * check, getLong would read 0 for a missing key.
     */
    private void loadSchoolId() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("schoolId")) {
                schoolId = extras.getLong("schoolId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading keeps schoolId in step with an intent replaced after creation.
        loadSchoolId();
    }

    @Override
    public void showProgressDialog(final CharSequence message, final boolean cancelable) {
        // runTask with a zero delay hands the call to the main thread, so presenters on a
        // background thread can ask for the dialog; it may show after this method returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolCalendarListActivity_.super.showProgressDialog(message, cancelable);
            }

        }, 0L);
    }

    @Override
    public void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolCalendarListActivity_.super.hideProgress();
            }

        }, 0L);
    }

    @Override
    public void showToastWithCancel(final CharSequence message, final int duration, final boolean newInstance) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolCalendarListActivity_.super.showToastWithCancel(message, duration, newInstance);
            }

        }, 0L);
    }

    @Override
    public void finish() {
        // finish is also passed to the main thread, so code after a finish() call may still run
        // before the activity starts closing.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolCalendarListActivity_.super.finish();
            }

        }, 0L);
    }

    public static class SchoolCalendarListIntentBuilder_
        extends ActivityIntentBuilder<SchoolCalendarListActivity_.SchoolCalendarListIntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public SchoolCalendarListIntentBuilder_(Fragment fragment) {
            // fragment.getActivity() becomes the launch context, so the fragment has to be
            // attached when the builder is made.
            super(fragment.getActivity(), SchoolCalendarListActivity_.class);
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
