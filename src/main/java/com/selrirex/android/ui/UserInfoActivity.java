/*
 * Shows one user's profile page for the uid passed in the intent: header, school, description,
 * gender icons and a post list placed inside a recycler header. The injected presenter loads the
 * details and the posts and calls back through the UserInfoView methods, and a state layout
 * switches the page and the list between loading, error, empty and content. The first load waits
 * until the refresh layout has a real height after layout. After that, pull-to-refresh, retry
 * buttons and UserDetailHolder events on the RxBus reload or redraw the page. App-bar offset
 * changes move the name into the toolbar title and turn pull-to-refresh on only when the bar is
 * fully expanded.
 */
package com.selrirex.android.ui;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseToolbarActivity;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.contract.UserInfoView;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.domain.ReplySource;
import com.selrirex.android.domain.UserDetailInfo;
import com.selrirex.android.enums.Gender;
import com.selrirex.android.presenter.UserInfoPresenter;
import com.selrirex.android.presenter.UserProfilePresenter;
import com.selrirex.android.ui.adapter.EmptyItemAdapter;
import com.selrirex.android.ui.adapter.UserPostAdapter;
import com.selrirex.android.util.GlideUtils;
import com.selrirex.android.util.UiUtils;
import com.selrirex.android.wrapper.UserDetailHolder;
import com.selrirex.android.SubscriptionManager;
import com.yeung.util.RxBus;
import com.yeung.util.StringUtil;
import com.yeung.widget.CircleImageView;
import com.yeung.widget.CollapsingToolbarLayout;
import com.yeung.widget.NoOffsetLinearLayout;
import com.yeung.widget.state.StateLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;
import com.yeung.widget.fancybuttons.FancyButton;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends BaseToolbarActivity implements AppBarLayout.OnOffsetChangedListener
        , OnApplyWindowInsetsListener, SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, UserInfoView, Action1 {

    /**
     * Compared with AppGlobal's uid to pick own-profile behaviour: the settings menu, the post tip
     * text, the post visibility rule and the title padding.
     */
    @Extra("key_uid")
    public long userId;

    /**
     * Declared as the UserInfoPresenter interface, while the annotation selects
     * UserProfilePresenter as the implementation.
     */
    @Bean(UserProfilePresenter.class)
    UserInfoPresenter userService;

    @ViewById
    ImageView backgroundImage;
    @ViewById
    CircleImageView headImage;

    @ViewById
    TextView nameText;

    @ViewById
    TextView idText;

    @ViewById
    FancyButton schoolButton;

    @ViewById
    TextView descriptionText;

    @ViewById
    NoOffsetLinearLayout contentLayout;

    @ViewById
    ImageView headerImage;
    @ViewById
    CollapsingToolbarLayout collapsingToolbar;
    @ViewById
    AppBarLayout appBar;
    @ViewById
    EasyRecyclerView recyclerView;
    @ViewById
    com.selrirex.android.ui.widget.SwipeRefreshLayout refreshLayout;

    @ViewById
    View rootView;
    /**
     * These fields are built by hand in initHeader from the inflated header, not by view
     * injection.
     */
    private ListView postListView;
    private TextView morePostText;
    private UserPostAdapter postAdapter;
    private TextView postTipText;
    private UserDetailInfo userInfo;
    private StateLayout listStateView;
    private StateLayout pageStateView;
    /**
     * Status-bar height from onApplyWindowInsets; it stays 0 until insets arrive or if there are
     * none.
     */
    private int topInset = 0;

    /**
     * RxBus callback; the subscription uses toObservable(UserDetailHolder.class), which is what
     * makes this cast hold.
     */
    @UiThread
    @Override
    public void call(Object o) {
        onUserInfoUpdated((UserDetailHolder) o);
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        pageStateView = new StateLayout(this, rootView);
        if (userId == AppGlobal.getInstance().getUid()) {
            postTipText.setText(R.string.my_post);
        } else {
            postTipText.setText(R.string.he_post);
        }
        // Registered with SubscriptionManager under this activity, so the subscription is tracked
        // together with the activity.
        SubscriptionManager.add(this, RxBus.getInstance()
                .toObservable(UserDetailHolder.class).subscribe(this));
        setupGlobalLayoutListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The settings menu is inflated only on the user's own profile.
        if (userId == AppGlobal.getInstance().getUid()) {
            getMenuInflater().inflate(R.menu.menu_setting, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void setupGlobalLayoutListener() {
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Layout passes can run before the view has a size; the listener stays
                        // attached until one reports a height above 0.
                        if (refreshLayout.getHeight() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            if (AppGlobal.getInstance().getUid() != userId) {
                                // Shift the title back by its own left offset
                                titleView.setPadding(-titleView.getLeft(), 0, 0, 0);
                            }
                            // Removed inside the callback so the setup and the first loadUserInfo
                            // happen once.
                            refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            DisplayMetrics metrics = getResources().getDisplayMetrics();
                            // End target is 64dp plus the content's top padding; for example
                            // density 3 and padding 90 gives 192 + 90 = 282 px.
                            refreshLayout.setProgressViewEndTarget(true,
                                    (int) (64 * metrics.density + contentLayout.getPaddingTop()));
                            loadUserInfo();
                        }
                    }
                });
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        initHeader();
        // Halves the top padding by dividing it by 1.5, e.g. 96 becomes 64 px.
        contentLayout.setOffsetTopAndBottom(false);
        contentLayout.setPadding(contentLayout.getPaddingLeft(),
                (int) (contentLayout.getPaddingTop() / 1.5f),
                contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
        appBar.addOnOffsetChangedListener(this);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, this);
        refreshLayout.setOnRefreshListener(this);
        // Kept invisible until the global layout listener has a measured height and shows it.
        refreshLayout.setVisibility(View.INVISIBLE);
    }

    private void initHeader() {
        // Inflated with recyclerView as parent only for layout params (attach false); it is then
        // added as the adapter's header, so the whole page scrolls in the recycler.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_my_user_info, recyclerView, false);
        morePostText = (TextView) view.findViewById(R.id.txtMyPostMore);
        morePostText.setOnClickListener(this);

        View replyText = view.findViewById(R.id.txtMyReplyMore);
        replyText.setOnClickListener(this);

        postListView = findViewIn(R.id.listMyPost, view);
        postTipText = findViewIn(R.id.txtMyPostTip, view);
        findViewIn(R.id.layoutReply, view).setVisibility(View.GONE);

        listStateView = new StateLayout(activity, postListView);
        // Not attached to postListView here; showPosts sets it once posts arrive.
        postAdapter = new UserPostAdapter(activity);
        BaseListAdapter adapter = new EmptyItemAdapter();
        adapter.addHeader(view);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The offset is 0 when the bar is expanded and grows more negative as it collapses.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (toolbar != null) {
            int topHeight = toolbar.getHeight() + topInset;
            // Once the toolbar plus inset area is fully scrolled off, the offset is pushed down by
            // that height again; e.g. toolbar 168 and inset 72 at offset -240 give -480.
            if (topHeight + offset <= 0) {
                offset -= topHeight;
            }
        }

        // While a refresh is running, enabled is left as it is; otherwise pull-to-refresh works
        // only at offset 0.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setEnabled(offset == 0);
        }

        if (recyclerView.getPaddingTop() > 0) {
            recyclerView.setPadding(0, 0, 0, 0);
        }

        String currentTitle = titleView.getText().toString();

        // The title shows the name only when the collapsing toolbar is exactly fully collapsed;
        // the text is compared first to skip needless setText calls.
        if (collapsingToolbar.getHeight() + offset == 0) {
            String name = nameText.getText().toString();
            if (!currentTitle.equals(name)) {
                titleView.setText(name);
            }
        } else if (!currentTitle.equals("")) {
            titleView.setText("");
        }

    }

    /**
     * Stores userInfo, which the avatar click and updatePostVisibility read, and shows the page
     * content.
     */
    @Override
    public void showUserDetail(UserDetailInfo user) {
        hideLoading();
        toolbar.setBackgroundResource(R.color.transparent);
        userInfo = user;
        nameText.setText(user.getNickName());
        GlideUtils.loadHead(this, user.getHeadImg().getImgSmallUrl()).dontAnimate()
                .into(headImage);
        UiUtils.setTextOrHide(idText, "ID:" + user.getUid());
        // The school button is hidden both when schoolInfo is null and when its name is empty.
        String schoolName = user.getSchoolInfo() == null ? null : user.getSchoolInfo().getName();
        if (StringUtil.isEmpty(schoolName)) {
            schoolButton.setVisibility(View.GONE);
        } else {
            schoolButton.setText(schoolName);
            schoolButton.setVisibility(View.VISIBLE);
        }
        UiUtils.setTextOrHide(descriptionText, user.getDescription());
        Gender gender = Gender.fromValue(user.getSex());
        // Known genders get the leading icon plus a trailing sex icon; any other value clears all
        // four drawables.
        switch (gender) {
            case WOMEN:
                nameText.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ops_30, 0, R.mipmap.sex_wom, 0);
                break;
            case MAN:
                nameText.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ops_30, 0, R.mipmap.sex_men, 0);
                break;
            default:
                nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        updatePostVisibility();
    }

    private void updatePostVisibility() {
        // The more-posts link shows for the user's own profile or when visible is 0; otherwise the
        // list is replaced by the not-open empty state.
        if (userInfo.getUid() == AppGlobal.getInstance().getUid() || userInfo.getVisible() == 0) {
            morePostText.setVisibility(View.VISIBLE);
        } else {
            morePostText.setVisibility(View.INVISIBLE);
            listStateView.showEmpty(activity.getString(R.string.visible_not_open), "", null);
        }
    }

    /**
     * The more link stays hidden until updatePostVisibility decides again after the posts load.
     */
    @Override
    public void showPostsLoading() {
        morePostText.setVisibility(View.INVISIBLE);
        listStateView.showLoading("");
    }


    @Override
    public void showPostsError(String msg) {
        // Retry reloads only the posts, not the user details.
        listStateView.showError(msg, getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userService.loadPosts(userId);
            }
        });
        finishRefresh();
    }

    /**
     * Runs updatePostVisibility last, so a profile that is not visible shows the not-open state
     * even after posts load.
     */
    @Override
    public void showPosts(List<PostBasicInfoResult> postList) {
        refreshLayout.setRefreshing(false);
        if (postList.isEmpty()) {
            listStateView.showEmpty(activity.getString(R.string.not_pub_post), "", null);
        } else {
            listStateView.showContent();
            postAdapter.setData(postList, true);
            postListView.setAdapter(postAdapter);
        }
        updatePostVisibility();
    }

    /**
     * The reply section is set to GONE in initHeader, so these reply callbacks have nothing to
     * draw.
     */
    @Override
    public void showRepliesError(String msg) {

    }

    @Override
    public void showReplies(List<ReplySource> replyList) {

    }

    @Override
    public void showRepliesLoading() {

    }

    @Override
    public void finishRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Loads details and posts together; the first layout, pull-to-refresh, the page retry and bus
     * updates all use it.
     */
    public void loadUserInfo() {
        userService.loadInfoAndPosts(userId);
    }

    @Override
    public void onRefresh() {
        loadUserInfo();
    }

    /**
     * Clears its own registration on the first call, so the inset is added to the padding once;
     * e.g. a 72 px inset gives the background a 72 px top margin and adds 72 to the content's top
     * padding.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView, null);
        topInset = insets.getSystemWindowInsetTop();
        if (topInset > 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                    backgroundImage.getLayoutParams();
            params.topMargin = topInset;
            contentLayout.setPadding(contentLayout.getPaddingLeft(),
                    contentLayout.getPaddingTop() + topInset,
                    contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
        }
        // Returns the insets unchanged so the rest of the hierarchy still receives them.
        return insets;
    }

    @OptionsItem(R.id.action_setting)
    void openSettings() {
        SettingActivity_.builder(this).start();
    }

    /**
     * Also the listener for the more-posts and more-replies texts; the more-replies id has no
     * case, so that click does nothing.
     */
    @Click(R.id.imgHead)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtMyPostMore:
                // Opens the post list with this page's uid under the same "key_uid" key.
                UserPostListActivity_.createIntentBuilder(this)
                        .extra("key_uid", userId).start();
                break;
            case R.id.imgHead:
                // Nothing to show before the profile has loaded.
                if (userInfo != null) {
                    cn.finalteam.rxgalleryfinal.c_2.a(activity)
                            .a(new cn.finalteam.rxgalleryfinal.b.b_2[]{new cn.finalteam.rxgalleryfinal.b.b_2(userInfo.getHeadImg()
                            .getImgBigUrl())}).b();
                }
                break;
        }
    }

    @UiThread
    public void onUserInfoUpdated(UserDetailHolder userDetailHolder) {
        UserDetailInfo user = userDetailHolder.getUserDetail();
        // A null detail is a logout, and another user's page is not this user's: nothing changes.
        if (user != null && user.getUid() == userId) {
            // Once a profile is shown, the event's details are drawn directly; before that, a full
            // load runs.
            if (userInfo != null) {
                showUserDetail(user);
            } else {
                loadUserInfo();
            }
        }
    }

    /**
     * Goes through showError with an empty message, which puts the page into its loading state.
     */
    @Override
    public void showLoading() {
        showError("");
    }

    @Override
    public void showError(String msg) {
        pageStateView.showLoading(msg);
    }

    /**
     * The retry button reloads both details and posts.
     */
    @Override
    public void showEmptyWithRetry(String emptyText, String retryMsg) {
        pageStateView.showError(emptyText, retryMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserInfo();
            }
        });
    }

    @Override
    public void hideLoading() {
        pageStateView.showContent();
    }

    /**
     * Always false for this screen.
     */
    @Override
    public boolean isError() {
        return false;
    }
}
