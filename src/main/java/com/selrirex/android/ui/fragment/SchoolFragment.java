/*
 * Runs the school tab: initViews builds the dynamics adapter, attaches the header and wires
 * refresh, and onFirstVisible subscribes to school changes and loads the first page. Loading goes
 * through onTime, which asks the presenter for the current parent school's dynamics starting at a
 * given id. presenter.setView(this) gives the presenter this fragment as its SchoolDetailView,
 * whose show methods fill or hide the banner, calendar and notice sections and set the school
 * name. Header fields exist only after initHeader binds them, so the show methods rely on
 * initViews having run.
 */
package com.selrirex.android.ui.fragment;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrirex.android.R;
import com.selrirex.android.SubscriptionManager;
import com.selrirex.android.base.BaseLoadingFragment;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.callback.TimeListener;
import com.selrirex.android.domain.BannerResult;
import com.selrirex.android.domain.SchoolDynamicResult;
import com.selrirex.android.domain.SchoolInfoResult;
import com.selrirex.android.domain.SchoolNoticeResult;
import com.selrirex.android.domain.SchoolScheduleResult;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.presenter.SchoolDynamicPresenter;
import com.selrirex.android.presenter.SchoolDynamicPresenterImpl;
import com.selrirex.android.contract.SchoolDetailView;
import com.selrirex.android.ui.SchoolCalendarListActivity_;
import com.selrirex.android.ui.SchoolNoticeActivity_;
import com.selrirex.android.ui.adapter.SchoolCalendarAdapter;
import com.selrirex.android.ui.adapter.SchoolDynamicAdapter;
import com.selrirex.android.ui.adapter.SchoolNoticeAdapter;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.selrirex.android.util.GlideUtils;
import com.selrirex.android.util.UiUtils;
import com.selrirex.android.wrapper.SchoolBasicInfoHolder;
import com.yeung.util.RxBus;
import com.yeung.widget.CircleImageView;
import com.yeung.widget.CollapsingToolbarLayout;
import com.yeung.widget.TopClickListener;
import com.yeung.widget.bgabanner.BGABanner;
import com.yeung.widget.decoration.ColorDividerDecoration;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

import rx.functions.Action1;

/**
 * School tab. A recycler header holds the banner, calendar and notice sections, and the school
 * dynamics list sits below. Header fields are bound with ButterKnife in initHeader; the rest come
 * from AndroidAnnotations.
 */
@EFragment(R.layout.fragment_school)
public class SchoolFragment extends BaseLoadingFragment implements OnApplyWindowInsetsListener, SchoolDetailView,
        TimeListener, BGABanner.a_2<BannerResult>, BGABanner.c_2<BannerResult>, Action1 {

    @ViewById
    EasyRecyclerView recyclerView;

    @ViewById
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.bannerView)
    BGABanner<BannerResult> bannerView;

    @ViewById
    CollapsingToolbarLayout collapsingToolbar;

    @ViewById
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.imgSchoolHead)
    CircleImageView imgSchoolHead;

    @BindView(R.id.txtName)
    TextView txtName;

    @BindView(R.id.txtDescription)
    TextView txtDescription;

    /**
     * Pixel size passed to the divider decoration built in initViews.
     */
    @DimensionPixelOffsetRes(R.dimen.padding_20_px)
    int paddingPx;

    @BindView(R.id.layoutSchoolCalendar)
    View layoutSchoolCalendar;

    @BindView(R.id.layoutSchoolNotice)
    View layoutSchoolNotice;

    @ViewById
    AppBarLayout appBar;

    @ViewById
    TextView schoolNameView;

    /**
     * Tap handler for the collapsing toolbar: at scroll offset 0 it starts a refresh unless one is
     * already running, and further down it scrolls smoothly back to the first row.
     */
    private TopClickListener scrollToTopListener = new TopClickListener() {
        @Override
        public void onTopClick(View view) {
            if (recyclerView.computeVerticalScrollOffset() <= 0) {
                if(!refreshLayout.isRefreshing()) {
                    refreshLayout.autoRefresh();
                }
            } else {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    };
    /**
     * Holds the header as well as the dynamics rows; getAdapter exposes it as a BaseListAdapter.
     */
    private SchoolDynamicAdapter dynamicAdapter;
    /**
     * Created in initHeader but attached to its list only when showSchedules gets a non-empty
     * result; noticeAdapter works the same way in showNotices.
     */
    private SchoolCalendarAdapter calendarAdapter;
    private SchoolNoticeAdapter noticeAdapter;

    @Bean(value = SchoolDynamicPresenterImpl.class)
    SchoolDynamicPresenter presenter;

    @BindView(R.id.listSchoolCalendar)
    ListView listSchoolCalendar;
    @BindView(R.id.listSchoolNotice)
    ListView listSchoolNotice;

    @Override
    public void call(Object o) {
        onSchoolChanged((SchoolBasicInfoHolder) o);
    }

    @Override
    protected View getContentView() {
        return coordinatorLayout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        collapsingToolbar.setOnTouchListener(scrollToTopListener);
        // The presenter must have this view before onTime asks it to load.
        presenter.setView(this);
        // onApplyWindowInsets removes this listener on its first call, so the toolbar grows for
        // the insets only once.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, this);
        showLoading();
        recyclerView.addItemDecoration(new ColorDividerDecoration(activity, 1,
                paddingPx, getResources().getColor(R.color.transparent)).setStartPosition(2));
        // The adapter must exist before initHeader adds the header to it.
        dynamicAdapter = new SchoolDynamicAdapter(this);
        recyclerView.setAdapter(dynamicAdapter);
        initHeader();
        UiUtils.setupRefresh(refreshLayout, dynamicAdapter, this);
    }

    private void initHeader() {
        View headerView = activity.getLayoutInflater().inflate(R.layout.layout_fragment_school_header,
                recyclerView, false);
        dynamicAdapter.addHeader(headerView);
        // Must run before bannerView is used on the next line, because binding the header view is
        // what sets bannerView and the other header fields.
        ButterKnife.bind(this, headerView);
        bannerView.setOnItemClickListener(this);
        // keep the banner at a 750:280 aspect ratio once its width is known
        bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A width of 0 means layout has not sized the banner yet, so the listener stays
                // registered for the next pass.
                int width = bannerView.getWidth();
                if (width > 0) {
                    bannerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
                    // Float division keeps the fraction: a width of 1080 gives 1080 / 750 * 280 =
                    // 403.2, stored as 403, where integer division would give 1 * 280 = 280.
                    layoutParams.height = (int) ((float) width / 750 * 280);
                    bannerView.setLayoutParams(layoutParams);
                }
            }
        });
        calendarAdapter = new SchoolCalendarAdapter(activity, this);
        noticeAdapter = new SchoolNoticeAdapter(activity, this);


    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The subscription is registered with SubscriptionManager under this fragment, and
        // onTime(0) starts the first load.
        SubscriptionManager.add(this, RxBus.getInstance().toObservable(SchoolBasicInfoHolder.class).subscribe(this));
        onTime(0);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView, null);
        // With a top inset of 72 px and a toolbar height of 200, the height becomes 272, and 72 px
        // of top padding keeps the toolbar content below the inset.
        int systemWindowInsetTop = windowInsets.getSystemWindowInsetTop();
        if (systemWindowInsetTop > 0) {
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height += systemWindowInsetTop;
            }
            collapsingToolbar.setPadding(0, systemWindowInsetTop, 0, 0);
        }
        return windowInsets;
    }

    @OnClick({R.id.txtCalendarMore, R.id.txtNoticeMore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtCalendarMore:
                // The calendar list opens for the parent school id held in AppGlobal; the notice
                // screen gets no extra.
                SchoolCalendarListActivity_.intentFromFragment(this)
                        .extra("schoolId", AppGlobal.getInstance().getParentSchoolId())
                        .start();
                break;
            case R.id.txtNoticeMore:
                SchoolNoticeActivity_.intentFromFragment(this)
                        .start();
                break;
        }
    }

    @Override
    public void showNotice(SchoolNoticeResult schoolNoticeResult) {
        UiUtils.openNotice(activity, schoolNoticeResult);
    }

    @Override
    public void showNotices(boolean refresh, List<SchoolNoticeResult> result) {
        // An empty result hides the whole notice section; otherwise the items go to the adapter
        // with refresh passed through, and the adapter is set on the list again.
        if (result.isEmpty()) {
            layoutSchoolNotice.setVisibility(View.GONE);
        } else {
            layoutSchoolNotice.setVisibility(View.VISIBLE);
            noticeAdapter.setItems(result, refresh);
            listSchoolNotice.setAdapter(noticeAdapter);
        }
    }



    @Override
    public void showSchedule(SchoolScheduleResult schoolScheduleResult) {

    }

    @Override
    public void showSchedules(boolean refresh, List<SchoolScheduleResult> result) {
        // Same rule as showNotices, applied to the calendar section.
        if (result.isEmpty()) {
            layoutSchoolCalendar.setVisibility(View.GONE);
        } else {
            layoutSchoolCalendar.setVisibility(View.VISIBLE);
            calendarAdapter.setItems(result, refresh);
            listSchoolCalendar.setAdapter(calendarAdapter);
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public @NonNull RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public BaseListAdapter<SchoolDynamicResult> getAdapter() {
        return dynamicAdapter;
    }

    @Override
    public void onTime(long startId) {
        // The school id is read from AppGlobal on each call, so a reload after a school change
        // uses whatever id it holds then.
        presenter.loadSchoolDynamic(AppGlobal.getInstance().getParentSchoolId(), startId);
    }

    @Override
    public void showSchoolInfo(SchoolInfoResult schoolInfoResult) {
        schoolNameView.setText(schoolInfoResult.getName());
    }

    @Override
    protected void onDialogCancel() {
        onTime(0);
    }

    @Override
    public void showBanners(List<BannerResult> result) {
        if (result.isEmpty()) {
            bannerView.setVisibility(View.GONE);
        } else {
            // A single banner turns off autoplay and the one-page indicator; two or more banners
            // turn both on.
            boolean showPage = true;
            if (result.size() == 1) {
                showPage = false;
            }
            bannerView.setAutoPlayAble(showPage);
            bannerView.setIsNeedShowIndicatorOnOnlyOnePage(showPage);
            bannerView.setVisibility(View.VISIBLE);
            // This fragment serves as the banner adapter here and as its item click listener in
            // initHeader.
            bannerView.setAdapter(this);
            bannerView.a(result, null);
        }
    }

    /**
     * Loads the banner's image into the given page view, which must be an ImageView for the cast
     * to hold.
     */
    public void a(BGABanner banner, View view, BannerResult bannerResult, int position) {
        GlideUtils.loadPhoto(this, bannerResult.getImg()).into((ImageView) view);
    }

    /**
     * Hands the tapped banner to UiUtils.openBanner.
     */
    public void b(BGABanner banner, View itemView, BannerResult bannerResult, int position) {
        UiUtils.openBanner(activity, bannerResult);
    }

    public void onSchoolChanged(SchoolBasicInfoHolder schoolBasicInfoHolder) {
        // The new parent name is shown at once, before loading is shown and dynamics reload from
        // startId 0.
        schoolNameView.setText(schoolBasicInfoHolder.getInfo().getParentName());
        showLoading();
        onTime(0);
    }
}
