/*
 * Adds view binding, listeners, extra loading and main-thread dispatch on top of
 * SchoolSearchActivity. onCreate makes this instance's notifier current and runs init_, which
 * handles listener registration, divider size, the search presenter, the "type" extra and
 * initTitle. It then lets the base onCreate run, restores the old notifier and sets the search
 * layout. Each setContentView overload fires onViewChanged, which looks up the views, attaches the
 * back and clear click handlers and a text watcher, and ends with initToolbar. The nested builder
 * starts the screen from any Context, and progress, toast and finish calls are sent to the main
 * thread.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.SchoolListBean;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolSearchActivity_
    extends SchoolSearchActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance; only listeners registered while it is current are told about
     * layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registration in init_ land on this instance; the earlier
        // notifier returns after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Running init_ first means searchService, dividerSize and schoolType are set before the
        // base onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only once this call fires onViewChanged; before it, clearIcon and
        // searchInput are unset.
        setContentView(R.layout.activity_school_search);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dividerSize = (getResources().getDimensionPixelOffset(R.dimen.dividerSize));
        searchService = SchoolListBean.create(this);
        loadSchoolType();
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent call lets the lookups see the inflated layout.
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
     * Builder keyed on a plain Context; with an Activity as context, startForResult returns the
     * result to that activity.
     */
    public static SchoolSearchActivity_.SchoolSearchIntentBuilder_ intentFromContext(Context context) {
        return new SchoolSearchActivity_.SchoolSearchIntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
        contentLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutContent));
        rootLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutRoot));
        recyclerView = ((EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout));
        // clearIcon is bound to imgClear and searchInput to editSearch, the same views the click
        // and text handlers below use.
        clearIcon = ((ImageView) hasViews.findViewById(R.id.imgClear));
        searchInput = ((TextView) hasViews.findViewById(R.id.editSearch));
        // Each listener is attached only when its view exists, so a layout missing one of these
        // ids still binds.
        if (contentLayout != null) {
            contentLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClicked();
                }

            });
        }
        if (recyclerView != null) {
            recyclerView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClicked();
                }

            });
        }
        if (refreshLayout != null) {
            refreshLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClicked();
                }

            });
        }
        if (clearIcon != null) {
            clearIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClearClicked();
                }

            });
        }
        // A second lookup of editSearch; the final local lets the watcher pass that same view to
        // onSearchTextChanged.
        final TextView searchEdit = ((TextView) hasViews.findViewById(R.id.editSearch));
        if (searchEdit!= null) {
            searchEdit.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Runs on every edit, so each keystroke starts a fresh page-0 search or clears
                    // the list.
                    onSearchTextChanged(searchEdit, charSequence);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

            });
        }
        // initToolbar comes after all bindings, so it can use them.
        initToolbar();
    }

    /**
     * schoolType keeps its current value when the extra is absent; without the key check, getInt
     * would give 0.
     */
    private void loadSchoolType() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("type")) {
                schoolType = extras.getInt("type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps schoolType in step with a replacement intent.
        loadSchoolType();
    }

    @Override
    public void showProgressDialog(final CharSequence message, final boolean cancelable) {
        // Posted via UiThreadExecutor with zero delay, so background callers can request the
        // dialog; it may appear after this method returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolSearchActivity_.super.showProgressDialog(message, cancelable);
            }

        }, 0L);
    }

    @Override
    public void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolSearchActivity_.super.hideProgress();
            }

        }, 0L);
    }

    @Override
    public void showToastWithCancel(final CharSequence message, final int duration, final boolean newInstance) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolSearchActivity_.super.showToastWithCancel(message, duration, newInstance);
            }

        }, 0L);
    }

    @Override
    public void finish() {
        // finish is dispatched the same way, so statements after a finish() call may run before
        // the screen closes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SchoolSearchActivity_.super.finish();
            }

        }, 0L);
    }

    public static class SchoolSearchIntentBuilder_
        extends ActivityIntentBuilder<SchoolSearchActivity_.SchoolSearchIntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public SchoolSearchIntentBuilder_(Context context) {
            // Neither fragment field is set by this constructor, so startForResult falls through
            // to the context branches.
            super(context, SchoolSearchActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With an Activity context, ActivityCompat.startActivityForResult passes the
            // requestCode and options, so that activity's onActivityResult receives the outcome.
            // Any other context cannot take a result and just starts the activity, passing options
            // only on JELLY_BEAN and later.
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
