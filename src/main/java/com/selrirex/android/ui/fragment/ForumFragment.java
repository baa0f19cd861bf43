/*
 * Hosts the forum home screen: a collapsing header with the forum logo, four statistics and a
 * paged grid of boards, above two tabbed post lists (newest and hottest) inside a pull-to-refresh
 * layout. Setup runs in two stages: initViews wires listeners once views exist, and onFirstVisible
 * builds the tabs, subscribes to school-change events on RxBus and starts the first load. Every
 * reload goes through onRefresh, which asks the presenter for the school data and refreshes both
 * tab fragments; results come back through the SchoolSummaryView callbacks showSummary, showBoards
 * and setRefreshing. Pull-to-refresh is allowed only while the app bar is fully expanded and no
 * drag is in progress, coordinated through appBarOffset by onOffsetChanged and onTouch.
 */
package com.selrirex.android.ui.fragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.SubscriptionManager;
import com.selrirex.android.base.BaseLoadingFragment;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.contract.SchoolSummaryView;
import com.selrirex.android.domain.BoardBasicInfo;
import com.selrirex.android.domain.FragmentTab;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.domain.SchoolSummary;
import com.selrirex.android.presenter.SchoolPresenter;
import com.selrirex.android.presenter.SchoolPresenterImpl;
import com.selrirex.android.ui.BoardActivity_;
import com.selrirex.android.ui.SelectSchoolProvinceActivity_;
import com.selrirex.android.ui.adapter.BoardGridPageAdapter;
import com.selrirex.android.util.GlideUtils;
import com.selrirex.android.util.TabLayoutHelper;
import com.selrirex.android.wrapper.SchoolBasicInfoHolder;
import com.yeung.util.RxBus;
import com.yeung.widget.NoOffsetLinearLayout;
import com.yeung.widget.TopClickListener;
import com.yeung.widget.ViewPager;
import com.yeung.widget.pageview.PageIndicatorView;
import com.yeung.widget.pageview.PageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EFragment(R.layout.fragment_forum)
public class ForumFragment extends BaseLoadingFragment implements
        AppBarLayout.OnOffsetChangedListener, OnApplyWindowInsetsListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnTouchListener, SchoolSummaryView, TabLayoutHelper.TabViewBinder, PageView.OnItemClickListener<BoardBasicInfo>, PageView.OnPageSelectListener, Action1 {

    @ViewById
    ImageView logoImage;

    @ViewById
    TextView postCountText;
    @ViewById
    TextView memberCountText, onlineCountText, newPostsCountText;

    @ViewById
    PageView boardPageView;

    @ViewById
    PageIndicatorView boardIndicator;

    @ViewById
    NoOffsetLinearLayout statisticsLayout;

    @ViewById
    CollapsingToolbarLayout collapsingToolbar;

    @ViewById
    TabLayout tabLayout;

    @ViewById
    AppBarLayout appBarLayout;

    @ViewById
    ViewPager viewPager;

    @ViewById
    com.selrirex.android.ui.widget.SwipeRefreshLayout refreshLayout;

    @ViewById
    Toolbar toolbar;

    @ViewById
    LinearLayout boardLayout, forumLogoLayout;

    @Bean(SchoolPresenterImpl.class)
    SchoolPresenter presenter;

    /**
     * Latest vertical offset reported by the app bar: 0 means fully expanded, and it grows
     * negative as the header collapses, so onTouch can restore the refresh gesture only at the
     * top.
     */
    private int appBarOffset;

    /**
     * One post list per tab, created together with this fragment; key_type 1 and 2 match by index
     * the titles in tabTitleIds, so both arrays must keep the same length and order.
     */
    private final PostListFragment[] tabFragments = new PostListFragment[]{
            PostListFragmentGenerated.builder().arg("key_type", 1).buildFragment(),
            PostListFragmentGenerated.builder().arg("key_type", 2).buildFragment(),
    };

    private final int[] tabTitleIds = new int[]{
            R.string.newest,
            R.string.hottest
    };

    /**
     * RxBus delivers SchoolBasicInfoHolder events here through the subscription made in
     * onFirstVisible, which is why the cast matches that stream.
     */
    @Override
    public void call(Object o) {
        onSchoolChanged((SchoolBasicInfoHolder) o);
    }

    /**
     * Runs once the view fields are bound. The logo is fixed to the intrinsic pixel size of the
     * forum_logo mipmap, so the image loaded later in showSummary keeps that footprint. The board
     * grid gets eight boards per page in four columns, touches on it feed onTouch, and the loading
     * state is shown before any data is requested.
     */
    @Override
    protected void initViews() {
        super.initViews();
        //动态成设置logo
        Drawable drawable = getResources().getDrawable(R.mipmap.forum_logo);
        ViewGroup.LayoutParams params = logoImage.getLayoutParams();
        params.width = drawable.getIntrinsicWidth();
        params.height = drawable.getIntrinsicHeight();
        logoImage.setLayoutParams(params);
        presenter.setView(this);
        boardPageView.setPageGridCount(8);
        boardPageView.setNumColumns(4);
        boardPageView.setOnPageSelectListener(this);
        boardPageView.setOnTouchListener(this);
        boardIndicator.setDrawableId(R.drawable.dot);
        statisticsLayout.setOffsetTopAndBottom(false);
        // The listener sits on rootView from the base class and lets the toolbar be sized to the
        // status bar.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, this);
        appBarLayout.addOnOffsetChangedListener(this);
        showLoading();
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * This is the view the base class treats as content, and showBoards also uses it to wait for a
     * real layout.
     */
    @Override
    protected View getContentView() {
        return refreshLayout;
    }

    /**
     * Tabs are built before onRefresh because onRefresh switches the pager to page 0 and refreshes
     * the tab fragments. The bus subscription is registered with SubscriptionManager under this
     * fragment, with this fragment's call receiving each event.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        initPager();
        SubscriptionManager.add(this, RxBus.getInstance()
                .toObservable(SchoolBasicInfoHolder.class).subscribe(this));
        onRefresh();
    }

    /**
     * Zeroes the pager's bottom margin from the layout before attaching the tabs.
     */
    private void initPager() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        params.bottomMargin = 0;
        viewPager.setLayoutParams(params);
        initTabs();
    }


    private void initTabs() {
        ArrayList<FragmentTab> tabs = new ArrayList<>();
        for (int index = 0, count = tabFragments.length; index < count; ++index) {
            PostListFragment fragment = tabFragments[index];
            tabs.add(new FragmentTab(fragment, getString(tabTitleIds[index]), -1));
        }

        // With two tabs the limit is 2, so the post list that is not selected is kept rather than
        // torn down.
        viewPager.setOffscreenPageLimit(tabs.size());

        viewPager.setOnTouchListener(this);

        // Tab 0 (newest) starts selected, and each tab view is filled in through bindTabView.
        TabLayoutHelper.setupTabs(activity, R.layout.layout_tab_text, tabLayout,
                viewPager, getChildFragmentManager(), tabs, 0, this);
    }

    /**
     * verticalOffset is 0 when the app bar is fully expanded; for example -120 after a partial
     * scroll disables pull-to-refresh. The enabled state is left untouched while a refresh is
     * running.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        appBarOffset = verticalOffset;
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setEnabled(verticalOffset == 0);
        }
    }

    // Sizes the toolbar to the status bar height, only once
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Unregistering first makes later inset dispatches skip this resizing; a top inset of 0
        // leaves the toolbar at its layout height, and the insets are returned as received.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, null);
        int insetTop = insets.getSystemWindowInsetTop();
        if (insetTop > 0) {
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = insetTop;
            toolbar.setLayoutParams(params);
        }
        return insets;
    }

    /**
     * Position 0 hides its left divider and the last tab (position 1 with two tabs) hides its
     * right one, so dividers appear only between tabs.
     */
    @Override
    public void bindTabView(final int position, View view, int index, CharSequence text) {
        if (position == 0) {
            view.findViewById(R.id.leftDivider).setVisibility(View.GONE);
        } else if (position == tabFragments.length - 1) {
            view.findViewById(R.id.rightDivider).setVisibility(View.GONE);
        }
        TabLayoutHelper.setTabColors(view, getResources().getColor(R.color.textBlackColor),
                getResources().getColor(R.color.mainColor));
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);
        ((View) view.getParent()).setOnTouchListener(new TopClickListener() {
            @Override
            public void onTopClick(View c) {
                tabFragments[position].scrollToPosition(0);
            }
        });
    }

    //解决跟下拉刷新冲突导致的问题
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A drag (ACTION_MOVE) on the board grid or the tab pager disables pull-to-refresh, and on
        // release or cancel it comes back only if appBarOffset is 0. Nothing changes while a
        // refresh is running, and returning false leaves the event to the touched view's own
        // handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setEnabled(appBarOffset == 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setEnabled(false);
                }
                break;
        }
        return false;
    }

    /**
     * Shows the content, loads the forum image into the logo with the forum_logo mipmap passed as
     * the default, and plays the bounce with rotation factor 1.5, that is swings of ±4.5 degrees.
     * The four counts are shown as plain decimal numbers.
     */
    @Override
    public void showSummary(SchoolSummary summary) {
        refreshLayout.setVisibility(View.VISIBLE);
        GlideUtils
                .loadPhoto(this, R.mipmap.forum_logo, summary.getForumImg())
                .dontAnimate()
                .into(logoImage);
        createBounceAnimator(forumLogoLayout, 1.5f).start();

        postCountText.setText(String.valueOf(summary.getPostTotalNum()));
        memberCountText.setText(String.valueOf(summary.getPeopleTotalNum()));
        onlineCountText.setText(String.valueOf(summary.getPeopleActiveNum()));
        newPostsCountText.setText(String.valueOf(summary.getNewPostNum()));
    }

    /**
     * Does nothing when getContentView returns null, which happens once onDestroyView has cleared
     * refreshLayout, and an empty list only hides the board section. Otherwise the adapter is
     * bound on the first layout pass where the content view has a height above 0. The listener
     * removes itself at that point so each call binds once, and the indicator is set up from what
     * bindAdapter returns and the grid's current page.
     */
    @Override
    public void showBoards(final List<BoardBasicInfo> boards) {
        final View contentView = getContentView();
        if (contentView != null) {
            if (boards.isEmpty()) {
                boardLayout.setVisibility(View.GONE);
            } else {
                boardLayout.setVisibility(View.VISIBLE);
                contentView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (contentView.getHeight() > 0) {
                                    contentView.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                    boardIndicator.setup(boardPageView.bindAdapter(
                                            new BoardGridPageAdapter(activity, boards), ForumFragment.this),
                                            boardPageView.getCurrentItem()
                                    );
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Drives the pull-to-refresh spinner directly; while it spins, onOffsetChanged and onTouch
        // leave the enabled state alone.
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    protected void onDialogCancel() {
        // Cancelling the loading dialog reruns the full refresh.
        onRefresh();
    }

    /**
     * Asks the presenter to load the school for the parent school id held by AppGlobal, jumps back
     * to the newest tab, and refreshes both post lists with the same arguments.
     */
    @Override
    public void onRefresh() {
        presenter.loadSchool(AppGlobal.getInstance().getParentSchoolId());
        viewPager.setCurrentItem(0);
        for (PostListFragment fragment : tabFragments) {
            fragment.refreshPosts(0L, false);
        }
    }

    /**
     * Request code 100 ties the picker's answer to onActivityResult; the "type" extra is 2.
     */
    @Click(R.id.imgIcon)
    void selectSchool() {
        SelectSchoolProvinceActivity_
                .intentBuilder_(this)
                .extra("type", 2)
                .startForResult(100);
    }

    /**
     * Only a RESULT_OK reply to request 100 is handled, and a reply without a "school" parcelable
     * is ignored; otherwise the picked school is stored in AppGlobal.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                SchoolBasicInfoResult info =
                        data.getParcelableExtra("school");
                if (info != null) {
                    AppGlobal.getInstance().setSchoolInfo(info);
                }
            }
        }
    }

    /**
     * Keeps the dot indicator on the board page the grid reports.
     */
    @Override
    public void onPageChanged(int page) {
        boardIndicator.setSelectedPage(page);
    }

    /**
     * Opens the board screen for the clicked board, passing only its id under "key_id".
     */
    @Override
    public void openBoard(int index, BoardBasicInfo boardInfo) {
        BoardActivity_
                .createBuilder(this)
                .extra("key_id", boardInfo.getId())
                .start();
    }

    /**
     * Called for each school-change event. It reloads from the ids held in AppGlobal rather than
     * from the holder's content, showing the loading state first.
     */
    public void onSchoolChanged(SchoolBasicInfoHolder holder) {
        showLoading();
        onRefresh();
    }

    /**
     * Builds a 1200 ms wobble with keyframes every 10% (120 ms). Scale is 0.9 at 10% and 20%,
     * holds 1.1 from 30% to 90%, and returns to 1 at the end. Rotation swings between -3 and +3
     * degrees times rotationFactor and ends at 0, so with factor 1.5, as in showSummary, the
     * swings reach ±4.5 degrees. The animator is returned unstarted.
     */
    public static ObjectAnimator createBounceAnimator(View view, float rotationFactor) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 1),
                        Keyframe.ofFloat(.10f, 0.9f), Keyframe.ofFloat(.20f, 0.9f),
                        Keyframe.ofFloat(.30f, 1.1f), Keyframe.ofFloat(.40f, 1.1f),
                        Keyframe.ofFloat(.50f, 1.1f), Keyframe.ofFloat(.60f, 1.1f),
                        Keyframe.ofFloat(.70f, 1.1f), Keyframe.ofFloat(.80f, 1.1f),
                        Keyframe.ofFloat(.90f, 1.1f), Keyframe.ofFloat(1, 1)),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 1),
                        Keyframe.ofFloat(.10f, 0.9f), Keyframe.ofFloat(.20f, 0.9f),
                        Keyframe.ofFloat(.30f, 1.1f), Keyframe.ofFloat(.40f, 1.1f),
                        Keyframe.ofFloat(.50f, 1.1f), Keyframe.ofFloat(.60f, 1.1f),
                        Keyframe.ofFloat(.70f, 1.1f), Keyframe.ofFloat(.80f, 1.1f),
                        Keyframe.ofFloat(.90f, 1.1f), Keyframe.ofFloat(1, 1)),
                PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0, 0),
                        Keyframe.ofFloat(.10f, -3f * rotationFactor), Keyframe.ofFloat(.20f, -3f * rotationFactor),
                        Keyframe.ofFloat(.30f, 3f * rotationFactor), Keyframe.ofFloat(.40f, -3f * rotationFactor),
                        Keyframe.ofFloat(.50f, 3f * rotationFactor), Keyframe.ofFloat(.60f, -3f * rotationFactor),
                        Keyframe.ofFloat(.70f, 3f * rotationFactor), Keyframe.ofFloat(.80f, -3f * rotationFactor),
                        Keyframe.ofFloat(.90f, 3f * rotationFactor), Keyframe.ofFloat(1, 0))
        ).setDuration(1200);
    }

}
