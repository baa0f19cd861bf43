/*
 * Runs BoardActivity with its annotations wired in by hand. onCreate installs its own view-change
 * notifier while init_ reads resources, builds the presenter and reads the extras; it then sets
 * the layout. Each setContentView override notifies the listeners, and onViewChanged fills the
 * base-class view fields and the floating button's click handler, then calls initToolbar, so the
 * header is built only after the list view exists. finish and the toast and progress methods are
 * posted through UiThreadExecutor instead of running in place. The nested builder starts this
 * activity from a support fragment.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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
import com.selrirex.android.presenter.BoardPresenterFactory;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BoardActivity_
    extends BoardActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners for this activity alone; init_ registers the activity itself here.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration inside init_ goes
        // to viewChangedNotifier_. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_) ;
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate. Its notification is what runs onViewChanged and,
        // through it, initToolbar.
        setContentView(R.layout.activity_board);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        padding = resources_.getDimensionPixelOffset(R.dimen.dividerSize);
        // padding ends up as the padding_20_px offset, because this later assignment overwrites
        // the one before it.
        padding = resources_.getDimensionPixelOffset(R.dimen.padding_20_px);
        // The presenter is built by the factory with this activity passed in.
        boardService = BoardPresenterFactory.create(this);
        // The extras are read before initTitle, and well before any page request, so boardId is
        // already set when onTime first runs.
        readExtras();
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the content is set, so the views are looked
        // up whichever overload is used.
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

    /**
     * The fragment's activity becomes the intent's context, and the fragment itself is kept for
     * starting with a result.
     */
    public static BoardActivity_.BoardActivityIntentBuilder createBuilder(Fragment fragment) {
        return new BoardActivity_.BoardActivityIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the view fields declared in the base classes. An id that the layout lacks leaves
        // its field null.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
        contentLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutContent));
        rootLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutRoot));
        recyclerView = ((EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout));
        {
            View view = hasViews.findViewById(R.id.faBtnBoot);
            // If the layout has no faBtnBoot, no click handler is set and onSendPostClick is never
            // reached from here.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        BoardActivity_.this.onSendPostClick();
                    }

                }
                );
            }
        }
        // Called last because BoardActivity.initToolbar inflates its header into recyclerView,
        // which is only assigned just above.
        initToolbar();
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // A missing bundle or missing "key_id" leaves boardId at its default of 0.
        if (extras_!= null) {
            if (extras_.containsKey("key_id")) {
                boardId = extras_.getLong("key_id");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again keeps boardId in step with a replacing intent.
        readExtras();
    }

    @Override
    public void finish() {
        // finish is posted to the main thread with an empty id and no delay, so the call returns
        // before the activity really finishes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BoardActivity_.super.finish();
            }

        }
        , 0);
    }

    @Override
    public void showToastWithCancel(final CharSequence  message, final int  duration, final boolean  newInstance) {
        // The toast is posted to the main thread, so this method can be called from a background
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BoardActivity_.super.showToastWithCancel(message, duration, newInstance);
            }

        }
        , 0);
    }

    @Override
    public void showProgressDialog(final CharSequence  message, final boolean  cancelable) {
        // The dialog is posted to the main thread and shown in order with other posted tasks.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BoardActivity_.super.showProgressDialog(message, cancelable);
            }

        }
        , 0);
    }

    @Override
    public void hideProgress() {
        // Posted like showProgressDialog, so it runs after a show that was posted earlier.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BoardActivity_.super.hideProgress();
            }

        }
        , 0);
    }

    public static class BoardActivityIntentBuilder
        extends ActivityIntentBuilder<BoardActivity_.BoardActivityIntentBuilder>
    {

        /**
         * Only the support fragment is set by this builder's constructor.
         */
        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public BoardActivityIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), BoardActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overload that takes an options Bundle exists only from Jelly Bean on, so
                    // older devices start without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
            // Returned so that the caller can chain further calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
