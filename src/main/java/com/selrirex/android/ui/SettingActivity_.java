/*
 * Injects and binds a settings screen onto SettingActivity. onCreate points the shared notifier at
 * this instance, registers this object as its listener, builds the presenter, runs afterInject and
 * the superclass onCreate, then sets the layout. Every setContentView variant then fires
 * onViewChanged, which binds the view fields and click handlers and then calls initToolbar and
 * initViews. Several UI methods hand their superclass call to UiThreadExecutor so it runs on the
 * main thread. The nested builder starts the screen from a Context or a support Fragment.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.UserProfilePresenterFactory;
import com.yeung.widget.CircleImageView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it only reaches onViewChanged because initServices registers this
     * activity while this notifier is the current one.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back once this
        // instance's listeners are registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Runs before super.onCreate, so the presenter and the listener registration already exist
        // when the superclass onCreate runs.
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere don't land on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore; the overridden setContentView below still fires this
        // instance's notifier, which calls onViewChanged.
        setContentView(R.layout.activity_setting);
    }

    /**
     * Registration goes to whichever notifier is current, which is why this must run between the
     * two replaceNotifier calls.
     */
    private void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        presenter = UserProfilePresenterFactory.create(this);
        afterInject();
    }

    /**
     * Each setContentView overload calls the superclass first so the views exist before
     * onViewChanged looks them up by id.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static SettingActivity_.SettingActivityIntentBuilder builder(Context context) {
        return new SettingActivity_.SettingActivityIntentBuilder(context);
    }

    public static SettingActivity_.SettingActivityIntentBuilder builder(android.support.v4.app.Fragment fragment) {
        return new SettingActivity_.SettingActivityIntentBuilder(fragment);
    }

    /**
     * findViewById returns null for ids missing from the layout, so bound fields may be null and
     * click listeners are only set on views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
        contentLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutContent));
        rootLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutRoot));
        avatarView = ((CircleImageView) hasViews.findViewById(R.id.imgHead));
        nickNameView = ((TextView) hasViews.findViewById(R.id.txtName));
        uidView = ((TextView) hasViews.findViewById(R.id.txtId));
        sexView = ((TextView) hasViews.findViewById(R.id.txtSex));
        birthdayView = ((TextView) hasViews.findViewById(R.id.txtBirthday));
        descriptionView = ((TextView) hasViews.findViewById(R.id.txtDescription));
        cacheSizeView = ((TextView) hasViews.findViewById(R.id.txtCacheSize));
        progressBar = ((MaterialProgressBar) hasViews.findViewById(R.id.progressBarCache));
        visibleSwitch = ((Switch) hasViews.findViewById(R.id.switchVisible));
        View view_layoutHead = hasViews.findViewById(R.id.layoutHead);
        View view_layoutDescription = hasViews.findViewById(R.id.layoutDescription);
        View view_layoutName = hasViews.findViewById(R.id.layoutName);
        View view_layoutSex = hasViews.findViewById(R.id.layoutSex);
        View view_layoutBirthday = hasViews.findViewById(R.id.layoutBirthday);
        View view_btnLogOut = hasViews.findViewById(R.id.btnLogOut);
        View view_layoutAbout = hasViews.findViewById(R.id.layoutAbout);
        View view_layoutClearCache = hasViews.findViewById(R.id.layoutClearCache);
        // All eight clickable views send their clicks to the single onClick(View) of the
        // superclass, which has to tell them apart by view id.
        if (view_layoutHead!= null) {
            view_layoutHead.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view_layoutDescription!= null) {
            view_layoutDescription.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view_layoutName!= null) {
            view_layoutName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view_layoutSex!= null) {
            view_layoutSex.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view_layoutBirthday!= null) {
            view_layoutBirthday.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view_btnLogOut!= null) {
            view_btnLogOut.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view_layoutAbout!= null) {
            view_layoutAbout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        if (view_layoutClearCache!= null) {
            view_layoutClearCache.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        // Runs last, so the toolbar and view setup see fields that are already bound.
        initToolbar();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean _result;
        // The save action is handled here and consumed by returning true; every other item goes to
        // the superclass.
        if (item.getItemId() == R.id.action_save) {
            onSaveClicked();
            _result = true;
        } else {
            _result = super.onOptionsItemSelected(item);
        }
        return _result;
    }

    /**
     * The superclass finish runs on the main thread through UiThreadExecutor, under an empty id
     * with no delay requested.
     */
    @Override
    public void finish() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.finish();
            }

        }
        , 0);
    }

    /**
     * Lets callers on any thread show a toast; the arguments are final so the Runnable can capture
     * them.
     */
    @Override
    public void showToastWithCancel(final CharSequence message, final int time, final boolean newInstance) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.showToastWithCancel(message, time, newInstance);
            }

        }
        , 0);
    }

    @Override
    public void showAlert(final CharSequence message, final boolean isFinish) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.showAlert(message, isFinish);
            }

        }
        , 0);
    }

    /**
     * Refreshing is routed to the main thread, so presenter callbacks on background threads can
     * call it.
     */
    @Override
    public void refreshData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.refreshData();
            }

        }
        , 0);
    }

    /**
     * Intent builder for this screen; builder(Context) and builder(Fragment) are its entry points.
     */
    public static class SettingActivityIntentBuilder
        extends ActivityIntentBuilder<SettingActivity_.SettingActivityIntentBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public SettingActivityIntentBuilder(Context context) {
            super(context, SettingActivity_.class);
        }

        /**
         * Takes its context from fragment.getActivity(), so the fragment must be attached when the
         * builder is created.
         */
        public SettingActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Chooses how to launch: through the support fragment so the result returns to it;
         * otherwise through an Activity context with lastOptions; otherwise a plain startActivity
         * with no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overloads that take an options Bundle need JELLY_BEAN, so older releases
                    // launch without lastOptions.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context can't receive a result, so requestCode is dropped
                        // here.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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
