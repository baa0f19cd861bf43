/*
 * Shows the logged-in user's profile in a collapsing app bar inside a pull-to-refresh layout, with
 * short lists of that user's posts and replies placed in a header view of an otherwise empty
 * recycler list. Loading starts in onFirstVisible, onRefresh or a dialog cancel, all through
 * loadUserInfo, which asks the presenter for the user's details. The UserInfoView callbacks
 * (showUserDetail, showPosts, showReplies and their loading and error variants) fill the views and
 * end the refresh. Later user changes arrive on the RxBus as UserDetailHolder events through call,
 * which either redraws or reloads. With no logged-in user a dialog is shown instead: confirming
 * opens the login screen, and cancelling tries the load again.
 */
package com.selrirex.android.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.SubscriptionManager;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.base.BaseLoadingFragment;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.domain.ReplySource;
import com.selrirex.android.domain.UserDetailInfo;
import com.selrirex.android.enums.Gender;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.contract.UserInfoView;
import com.selrirex.android.presenter.UserInfoPresenter;
import com.selrirex.android.presenter.UserProfilePresenter;
import com.selrirex.android.ui.LoginActivity_;
import com.selrirex.android.ui.SettingActivity_;
import com.selrirex.android.ui.UserPostListActivity_;
import com.selrirex.android.ui.UserReplyListActivity_;
import com.selrirex.android.ui.adapter.EmptyItemAdapter;
import com.selrirex.android.ui.adapter.UserPostAdapter;
import com.selrirex.android.ui.adapter.UserReplyAdapter;
import com.selrirex.android.util.GlideUtils;
import com.selrirex.android.util.UiUtils;
import com.selrirex.android.wrapper.UserDetailHolder;
import com.yeung.util.RxBus;
import com.yeung.util.StringUtil;
import com.yeung.widget.CircleImageView;
import com.yeung.widget.NoOffsetLinearLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;
import com.yeung.widget.fancybuttons.FancyButton;
import com.yeung.widget.state.StateLayout;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

/**
 * Action1 is implemented raw so the fragment itself is the bus subscriber; call casts each event
 * to UserDetailHolder.
 */
@EFragment(R.layout.fragment_my_user_info)
public class MyUserInfoFragment extends BaseLoadingFragment implements AppBarLayout.OnOffsetChangedListener,
        OnApplyWindowInsetsListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, UserInfoView, Action1 {
    @ViewById
    CircleImageView avatarView;

    @ViewById
    TextView nameView;
    @ViewById
    TextView idView;
    @ViewById
    FancyButton schoolButton;
    @ViewById
    TextView descriptionView;
    @ViewById
    TextView titleView;
    @ViewById
    CollapsingToolbarLayout collapsingToolbar;
    @ViewById
    AppBarLayout appBarLayout;
    @ViewById
    CoordinatorLayout coordinatorLayout;
    @ViewById
    NoOffsetLinearLayout userLayout;
    @ViewById
    com.selrirex.android.ui.widget.SwipeRefreshLayout refreshLayout;
    @ViewById
    Toolbar toolbar;
    @ViewById
    EasyRecyclerView recyclerView;
    @ViewById
    View parallaxView;

    /**
     * The field is typed by the interface, and the annotation names UserProfilePresenter as the
     * class to inject.
     */
    @Bean(UserProfilePresenter.class)
    UserInfoPresenter presenter;

    /**
     * The detail last shown. It stays null until the first showUserDetail, and onUserEvent
     * compares its uid to choose between redrawing and reloading.
     */
    private UserDetailInfo userDetail;
    private UserPostAdapter postAdapter;
    private UserReplyAdapter replyAdapter;

    /**
     * Each StateLayout wraps one ListView in the header and switches it between the loading,
     * error, empty and content states.
     */
    private StateLayout postStateView;
    private StateLayout replyStateView;
    private ListView replyListView;
    private ListView postListView;


    /**
     * Handles a user change on the UI thread. A holder without detail counts as a logout: the bar
     * expands without animation, any refresh stops and the login dialog appears. A detail with a
     * new uid, or any detail before one was shown, causes a full reload; a detail with the same
     * uid is only redrawn from the event's data.
     */
    @UiThread
    public void onUserEvent(UserDetailHolder user) {
        UserDetailInfo detail = user.getUserDetail();
        if (detail == null) {
            // 用户注销
            appBarLayout.setExpanded(true, false);
            finishRefresh();
            showAlertDialog(activity.getString(R.string.not_is_login), activity.getString(R.string.go_login));
        } else {
            if (userDetail == null || detail.getUid() != userDetail.getUid()) {
                loadUserInfo();
            } else {
                // show info
                showUserDetail(detail);
            }
        }
    }

    @Override
    protected View getContentView() {
        return refreshLayout;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();


        if (!AppGlobal.getInstance().isLoggedIn()) {
            showAlertDialog(activity.getString(R.string.not_is_login), activity.getString(R.string.go_login));
        } else {
            // 请求用户信息
            loadUserInfo();
        }


        // The bus subscription is made after the first load request, so UserDetailHolder events
        // from then on reach onUserEvent through call.
        SubscriptionManager.add(this, RxBus.getInstance().toObservable(UserDetailHolder.class).subscribe(this));
    }

    /**
     * The list header is built before the presenter gets its view, so both StateLayouts exist
     * before any callback can reach them. The user layout's top padding is cut to two thirds here
     * (48 becomes (int)(48 / 1.5f) = 32), and onApplyWindowInsets later adds the status bar height
     * to it.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // 设置动态、回复列表
        initListViews();

        presenter.setView(this);

        showLoading();

        userLayout.setOffsetTopAndBottom(false);
        userLayout.setPadding(userLayout.getPaddingLeft(), (int) (userLayout.getPaddingTop() / 1.5f), userLayout.getPaddingRight(), userLayout.getPaddingBottom());
        appBarLayout.addOnOffsetChangedListener(this);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, this);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * The recycler view has no rows of its own. An EmptyItemAdapter carries one header that holds
     * both ListViews and their two "more" links, and those links route to this fragment's onClick.
     */
    private void initListViews() {
        // 动态ListView
        View listHeaderView = activity.getLayoutInflater().inflate(R.layout.layout_my_user_info, recyclerView, false);
        listHeaderView.findViewById(R.id.txtMyPostMore).setOnClickListener(this);
        listHeaderView.findViewById(R.id.txtMyReplyMore).setOnClickListener(this);
        postListView = findView(R.id.listMyPost, listHeaderView);
        replyListView = findView(R.id.listMyReply, listHeaderView);
        postStateView = new StateLayout(activity, postListView);
        replyStateView = new StateLayout(activity, replyListView);
        // 适配器
        replyAdapter = new UserReplyAdapter(activity);
        postAdapter = new UserPostAdapter(activity);


        // 配置适配器
        BaseListAdapter emptyItemAdapter = new EmptyItemAdapter();
        emptyItemAdapter.addHeader(listHeaderView);
        recyclerView.setAdapter(emptyItemAdapter);
    }

    /**
     * verticalOffset is 0 when fully expanded and goes negative as the bar collapses.
     * Pull-to-refresh is enabled only at full expansion. It is left untouched while a refresh is
     * running, so the refresh is not disabled partway.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setEnabled(verticalOffset == 0);
        }

        // Any top padding on the recycler view is removed at the first offset change and never put
        // back.
        if (recyclerView.getPaddingTop() > 0) {
            recyclerView.setPadding(0, 0, 0, 0);
        }

        if (toolbar != null) {
            // Threshold is 1.5 toolbar heights, e.g. a 112px toolbar gives 168. Past it the offset
            // is pushed further: -170 becomes -338. With a 300px collapsing toolbar, 300 - 338
            // <= 0 shows the title, where 300 - 170 would not.
            int barHeight = toolbar.getHeight() + toolbar.getHeight() / 2;

            if (verticalOffset + barHeight <= 0) {
                verticalOffset = verticalOffset - barHeight;
            }
        }

        // The title shows the nickname only once the collapsing toolbar has scrolled fully away,
        // and is cleared otherwise. Because this runs on every offset change, setText is skipped
        // when the text already matches.
        String oldTitle = titleView.getText().toString();

        if (collapsingToolbar.getHeight() + verticalOffset <= 0) {
            String current = nameView.getText().toString();

            if (!oldTitle.equals(current)) {
                titleView.setText(current);
            }
        } else if (!oldTitle.equals("")) {
            titleView.setText("");
        }
    }

    @Override
    protected void onDialogCancel() {
        loadUserInfo();
    }

    @Override
    protected void onDialogConfirm() {
        LoginActivity_.intentBuilder(this)
                .extra("key_action", 0)
                .start();
    }

    @Override
    public void showUserDetail(UserDetailInfo userDetail) {
        // Stores the detail for onUserEvent's uid check and for the avatar tap. getHeadImg() is
        // used without a check, so the detail must carry a head image.
        hideLoading();

        this.userDetail = userDetail;

        GlideUtils.loadHead(this, userDetail.getHeadImg().getImgSmallUrl())
                .dontAnimate()
                .into(avatarView);
        nameView.setText(userDetail.getNickName());
        UiUtils.setTextOrHide(idView, "ID:" + userDetail.getUid());

        // A missing school info gives a null name; a null name and an empty name both hide the
        // button.
        String schoolName = userDetail.getSchoolInfo() == null ? null : userDetail.getSchoolInfo().getName();

        if (StringUtil.isEmpty(schoolName)) {
            schoolButton.setVisibility(View.GONE);
        } else {
            schoolButton.setText(schoolName);
            schoolButton.setVisibility(View.VISIBLE);
        }

        UiUtils.setTextOrHide(descriptionView, userDetail.getDescription());
        // Gender picks the end drawable. Any value other than MAN or WOMEN clears all four
        // compound drawables, including the start one.
        Gender gender = Gender.fromValue(userDetail.getSex());

        switch (gender) {
            case MAN:
                nameView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ops_30, 0, R.mipmap.sex_men, 0);
                break;
            case WOMEN:
                nameView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ops_30, 0, R.mipmap.sex_wom, 0);
                break;
            default:
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }

    @Override
    public void showPostsLoading() {
        postStateView.showLoading("");
    }

    @Override
    public void showPostsError(String msg) {
        // Retry reloads only the posts, for the uid in global state rather than the uid of the
        // stored detail.
        postStateView.showError(msg, getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadPosts(AppGlobal.getInstance().getUid());
            }
        });
    }

    @Override
    public void showPosts(List<PostBasicInfoResult> posts) {
        // On an empty result the adapter is left alone, so it keeps its old items until the next
        // non-empty result. Unlike showReplies, this method does not end the refresh.
        if (!posts.isEmpty()) {
            postStateView.showContent();
            postAdapter.setItems(posts, true);
            postListView.setAdapter(postAdapter);
        } else {
            postStateView.showEmpty(activity.getString(R.string.not_pub_post), "", null);
        }
    }

    @Override
    public void showRepliesLoading() {
        replyStateView.showLoading("");
    }

    @Override
    public void showRepliesError(String text) {
        replyStateView.showError(text, getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadReplies(AppGlobal.getInstance().getUid());
            }
        });
        // A failed reply load ends a refresh as a shown one does.
        finishRefresh();
    }

    @Override
    public void showReplies(List<ReplySource> news) {
        if (!news.isEmpty()) {
            replyStateView.showContent();
            replyAdapter.setItems(news, true);
            replyListView.setAdapter(replyAdapter);
        } else {
            replyStateView.showEmpty(activity.getString(R.string.not_get_reply), "", null);
        }

        // The refresh ends for both empty and non-empty replies, so the reply result is what marks
        // a refresh as finished.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        loadUserInfo();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // The listener removes itself on its first call, so the status bar height is added only
        // once; later inset passes would otherwise keep stacking it. With a 32px top padding and a
        // 24px status bar, the padding becomes 56 and the parallax view's top margin becomes 24.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, null);
        int statusHeight = windowInsetsCompat.getSystemWindowInsetTop();

        if (statusHeight > 0) {
            userLayout.setPadding(userLayout.getPaddingLeft(), userLayout.getPaddingTop() + statusHeight,
                    userLayout.getPaddingRight(), userLayout.getPaddingBottom());

            ((ViewGroup.MarginLayoutParams) parallaxView.getLayoutParams()).topMargin = statusHeight;
        }

        // The insets are returned without being consumed.
        return windowInsetsCompat;
    }

    /**
     * Loads the uid of the user detail held in global state, not of the detail last shown, so a
     * logged-in state must come with a stored detail. When no user is logged in, it stops any
     * refresh and shows the login dialog.
     */
    public void loadUserInfo() {
        if (!AppGlobal.getInstance().isLoggedIn()) {
            finishRefresh();
            showAlertDialog(activity.getString(R.string.not_is_login), activity.getString(R.string.go_login));
        } else {
            long uid = AppGlobal.getInstance().getUserDetailInfo().getUid();
            // 用户资料
            presenter.loadDetail(uid);
        }
    }

    @Override
    @UiThread
    public void call(Object object) {
        onUserEvent((UserDetailHolder) object);
    }

    /**
     * Taps arrive by two routes: the annotation binds the avatar and settings views, and
     * initListViews registers this fragment directly on the two "more" links in the header.
     */
    @Override
    @Click({R.id.imgHead, R.id.imgSetting})
    public void onClick(View v) {
        switch (v.getId()) {
            // userDetail stays null until the first showUserDetail; until then a tap shows nothing.
            case R.id.imgHead:
                if (userDetail != null) {
                    cn.finalteam.rxgalleryfinal.c_2
                            .a(activity)
                            .a(new cn.finalteam.rxgalleryfinal.b.b_2[]{
                                    new cn.finalteam.rxgalleryfinal.b.b_2(userDetail.getHeadImg().getImgBigUrl())
                            })
                            .b();
                }
                break;
            case R.id.imgSetting:
                SettingActivity_.builder(this).start();
                break;
            case R.id.txtMyPostMore:
                // Both full-list screens receive the global uid under the key_uid extra.
                UserPostListActivity_.createIntentBuilder(this)
                        .extra("key_uid", AppGlobal.getInstance().getUid())
                        .start();
                break;
            case R.id.txtMyReplyMore:
                UserReplyListActivity_.createIntentBuilder(this)
                        .extra("key_uid", AppGlobal.getInstance().getUid())
                        .start();
                break;
        }
    }
}
