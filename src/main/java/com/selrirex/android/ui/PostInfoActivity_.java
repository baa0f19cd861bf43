/*
 * Subclass of PostInfoActivity that injects its dimensions, presenter and intent extras and binds
 * its views around the lifecycle, and offers a builder for launching it. onCreate makes its own
 * notifier current while init_ resolves divider size and top padding, creates commentService,
 * reads the showEdit, postId and eq extras and sets the title, then restores the previous
 * notifier. The setContentView that follows reaches onViewChanged, which binds every view field
 * and click handler and finally calls initToolbar. finish and the toast and progress methods go
 * through UiThreadExecutor so presenter callbacks from any thread reach the main thread.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.CommentPresenterInstance;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.ResizeLinearLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;
import com.yeung.widget.fancybuttons.FancyButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostInfoActivity_
    extends PostInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier returned here is restored after super.onCreate, so only this activity's
        // setup registers with viewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        // Fields and extras are set before super.onCreate, so base-class setup already sees
        // postId, seeAllMode and the resolved dimensions.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged; until this call every view field, including recyclerView and
        // commentEdit, is still null.
        setContentView(R.layout.activity_post_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // Pixel offsets are resolved once here; paddingTop feeds the recycler top padding in
        // initToolbar.
        dividerSize = resources_.getDimensionPixelOffset(R.dimen.dividerSize);
        paddingTop = resources_.getDimensionPixelOffset(R.dimen.padding_19_px);
        commentService = CommentPresenterInstance.create(this);
        injectExtras_();
        initTitle();
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static PostInfoActivityIntentBuilder intentBuilder(Context context) {
        return new PostInfoActivityIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
        // These base-class views are bound together with the activity's own, so everything is in
        // place before initToolbar runs.
        contentLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutContent));
        rootLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutRoot));
        recyclerView = ((EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout));
        // View ids differ from field names, so each field is tied to its id explicitly.
        commentEdit = ((EditText) hasViews.findViewById(R.id.editView));
        replyButton = ((FancyButton) hasViews.findViewById(R.id.btnReply));
        moreButton = ((ImageView) hasViews.findViewById(R.id.imgMore));
        bottomLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutBottom));
        resizeLayout = ((ResizeLinearLayout) hasViews.findViewById(R.id.layoutResize));
        selectPicList = ((EasyRecyclerView) hasViews.findViewById(R.id.selectPicRecyclerView));
        View view_txtCamera = hasViews.findViewById(R.id.txtCamera);
        View view_txtGallery = hasViews.findViewById(R.id.txtGallery);
        // Each listener is attached only when its view exists, since findViewById gives null for
        // an id missing from the layout.
        if (moreButton!= null) {
            moreButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostInfoActivity_.this.onMoreClick();
                }

            }
            );
        }
        if (view_txtCamera!= null) {
            view_txtCamera.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Camera and gallery share onClickPic, which branches on the clicked view's
                    // id.
                    PostInfoActivity_.this.onClickPic(view);
                }

            }
            );
        }
        if (view_txtGallery!= null) {
            view_txtGallery.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PostInfoActivity_.this.onClickPic(view);
                }

            }
            );
        }
        if (replyButton!= null) {
            replyButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // replyButton sits on R.id.btnReply of the activity layout, separate from the
                    // btnReply inside the post header view.
                    PostInfoActivity_.this.sendComment();
                }

            }
            );
        }
        // Runs last, after all fields and listeners are set.
        initToolbar();
    }

    private void injectExtras_() {
        Bundle args_ = getIntent().getExtras();
        // With no extras, every field keeps its current value.
        if (args_ == null) {
            return ;
        }
        if (args_.containsKey("showEdit")) {
            showEdit = args_.getBoolean("showEdit");
        }
        if (args_.containsKey("postId")) {
            postId = args_.getLong("postId");
        }
        // seeAllMode is read from the key "eq"; each field changes only when its key is present.
        if (args_.containsKey("eq")) {
            seeAllMode = args_.getLong("eq");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is read at once, so the extras follow the latest intent, key by
        // key.
        injectExtras_();
    }

    @Override
    public void finish() {
        // Empty id and zero delay: the real finish runs later on the main thread, not inline in
        // the caller.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PostInfoActivity_.super.finish();
            }

        }
        , 0);
    }

    @Override
    public void showToastWithCancel(final CharSequence message, final int duration, final boolean newInstance) {
        // The toast and progress overrides below are routed the same way, so they are callable off
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PostInfoActivity_.super.showToastWithCancel(message, duration, newInstance);
            }

        }
        , 0);
    }

    @Override
    public void showProgressDialog(final CharSequence text, final boolean cancelable) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PostInfoActivity_.super.showProgressDialog(text, cancelable);
            }

        }
        , 0);
    }

    @Override
    public void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PostInfoActivity_.super.hideProgress();
            }

        }
        , 0);
    }

    public static class PostInfoActivityIntentBuilder
        extends ActivityIntentBuilder<PostInfoActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PostInfoActivityIntentBuilder(Context context) {
            super(context, PostInfoActivity_.class);
        }

        /**
         * Chooses the launcher in this order: support fragment, platform fragment, Activity
         * context, any other context. Only the last cannot return a result, because startActivity
         * drops requestCode. Options are passed only on API 16 (JELLY_BEAN) and up, or through
         * ActivityCompat.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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
            return new PostActivityStarter(context);
        }

    }

}
