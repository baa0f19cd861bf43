/*
 * Runs CommentInfoActivity with its annotations wired in by hand. onCreate installs its own
 * view-change notifier while init_ sets the sizes, the presenter and the extras; it then sets the
 * layout. The notification from setContentView runs onViewChanged, which fills the list views and
 * the reply views, binds the reply button to onReplyClick and then calls initToolbar, so the
 * headers are built only after recyclerView exists. finish and the toast and progress methods are
 * posted through UiThreadExecutor. The nested builder starts this activity from a context.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.ReplyPresenterInstance;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;
import com.yeung.widget.fancybuttons.FancyButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentInfoActivity_
    extends CommentInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewChangedNotifier_ the current notifier for the registration in
        // init_. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_) ;
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, is what sets off onViewChanged and the
        // header setup.
        setContentView(R.layout.activity_comment_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // dividerSize is a base-class field, set from its own dimension, while padding is set from
        // padding_19_px.
        dividerSize = resources_.getDimensionPixelOffset(R.dimen.dividerSize);
        padding = resources_.getDimensionPixelOffset(R.dimen.padding_19_px);
        // The reply presenter is built with this activity passed in.
        commentService = ReplyPresenterInstance.create(this);
        // The extras are read before any page request, so commentId and showSeeAll are set when
        // onTime first runs.
        readExtras();
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies after the content is set, so the view fields are filled
        // whichever overload is used.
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
     * Takes any Context; the intent targets CommentInfoActivity_.
     */
    public static CommentInfoActivity_.CommentInfoActivityIntentBuilder createBuilder(Context context) {
        return new CommentInfoActivity_.CommentInfoActivityIntentBuilder(context);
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
        // The reply input and button are bound here before initToolbar, whose header click handler
        // uses replyEdit.
        replyEdit = ((EditText) hasViews.findViewById(R.id.editView));
        replyButton = ((FancyButton) hasViews.findViewById(R.id.btnReply));
        // A layout without btnReply skips the listener, and then onReplyClick is not reached from
        // a tap.
        if (replyButton!= null) {
            replyButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommentInfoActivity_.this.onReplyClick();
                }

            }
            );
        }
        // Runs last, because CommentInfoActivity.initToolbar pads recyclerView and inflates its
        // headers into it.
        initToolbar();
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // The keys are checked separately; a missing key keeps the field's current value, 0
            // for commentId and the field default for showSeeAll.
            if (extras_.containsKey("commentId")) {
                commentId = extras_.getLong("commentId");
            }
            if (extras_.containsKey("eq")) {
                // Only a value of 1 makes initToolbar add the see-all header.
                showSeeAll = extras_.getLong("eq");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again keeps commentId and the mode in step with a replacing intent.
        readExtras();
    }

    @Override
    public void finish() {
        // finish is posted with no delay, so the call returns before the activity really finishes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CommentInfoActivity_.super.finish();
            }

        }
        , 0);
    }

    @Override
    public void showToastWithCancel(final CharSequence  message, final int  duration, final boolean  newInstance) {
        // The toast is posted to the main thread, so callers may be on any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CommentInfoActivity_.super.showToastWithCancel(message, duration, newInstance);
            }

        }
        , 0);
    }

    @Override
    public void showProgressDialog(final CharSequence  message, final boolean  cancelable) {
        // The dialog is posted to the main thread, in order with other posted tasks.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CommentInfoActivity_.super.showProgressDialog(message, cancelable);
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
                CommentInfoActivity_.super.hideProgress();
            }

        }
        , 0);
    }

    public static class CommentInfoActivityIntentBuilder
        extends ActivityIntentBuilder<CommentInfoActivity_.CommentInfoActivityIntentBuilder>
    {

        /**
         * The constructor leaves both fragment fields null.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CommentInfoActivityIntentBuilder(Context context) {
            super(context, CommentInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The first available starter wins: the support fragment, then the platform fragment,
            // then the context. A context that is not an Activity starts the screen with no result
            // coming back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overload that takes an options Bundle exists only from Jelly Bean on.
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
