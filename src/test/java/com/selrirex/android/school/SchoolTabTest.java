/*
 * Robolectric tests of the School tab on the home screen. They cover the school title, notices,
 * calendar and banner, paging through and tapping its dynamics, banners that open a post or a web
 * page, a school with no content, a failed load with retry, and spinners while the server never
 * answers. schoolTab, chooseSchool, bannerPager and tapBanner are package-level helpers that
 * SchoolListsTest also uses. chooseSchool must run before startHome, and bannerPager and tapBanner
 * need a tab whose view exists.
 */
package com.selrirex.android.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.domain.SchoolDynamicResult;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.PostInfoActivity_;
import com.selrirex.android.ui.SchoolNoticeActivity_;
import com.selrirex.android.ui.WebActivity_;
import com.selrirex.android.ui.adapter.FragmentTabAdapter;
import com.selrirex.android.ui.fragment.SchoolFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SchoolTabTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /** The School tab once the home screen has shown it (its visibility is checked every 100 ms). */
    static SchoolFragment schoolTab(HomeActivity_ home) {
        // Advances the main looper by 100 ms, then returns the first SchoolFragment among the home
        // fragments, or null if none is attached.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SchoolFragment) {
                return (SchoolFragment) f;
            }
        }
        return null;
    }

    /** Chooses a school as the school picker does, before the app starts. */
    static void chooseSchool(long id, String name) {
        // Only the id and name are set, and the app reads the school from AppGlobal when it
        // starts.
        SchoolBasicInfoResult school = new SchoolBasicInfoResult();
        school.setId(id);
        school.setName(name);
        AppGlobal.getInstance().setSchoolInfo(school);
    }

    static ViewPager bannerPager(SchoolFragment tab) {
        // The banner's page turner is the first child of bannerView.
        return (ViewPager) ((ViewGroup) tab.getView().findViewById(R.id.bannerView)).getChildAt(0);
    }

    @Test
    public void tabShowsTheSchoolAndPagesItsDynamics() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        SchoolFragment tab = schoolTab(home);
        final BaseListAdapter<SchoolDynamicResult> adapter = tab.getAdapter();
        AppTestSupport.waitUntil(() -> adapter.getItems().size() == 15);
        View root = tab.getView();
        // With no school chosen, the tab shows the default school's name.
        assertEquals("北方大学", ((TextView) root.findViewById(R.id.txtTitle)).getText().toString());
        // the school's row under the banner has nothing to show
        assertFalse(root.findViewById(R.id.imgSchoolHead).isShown());
        assertEquals(2, ((ListView) root.findViewById(R.id.listSchoolNotice)).getAdapter().getCount());
        assertEquals(2, ((ListView) root.findViewById(R.id.listSchoolCalendar)).getAdapter().getCount());
        ViewPager banner = bannerPager(tab);
        assertEquals(3, banner.getAdapter().getCount());
        // After 3 seconds of looper time the banner has moved from page 0 to page 1 by itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, banner.getCurrentItem());
        // No footer while more pages remain.
        assertEquals(0, adapter.getFooterCount());

        // the end of the first page asks for the second, which is short and ends the list
        tab.getRecyclerView().scrollToPosition(adapter.getItemCount() - 1);
        // The second page adds one item, 16 in all; being short, it ends the list and the footer
        // appears.
        AppTestSupport.waitUntil(() -> adapter.getItems().size() == 16);
        assertEquals(1, adapter.getFooterCount());

        // a dynamic opens its post; a link of another type or with no post id opens nothing
        tab.getRecyclerView().scrollToPosition(1);
        // Waits until position 3 is bound, so rows 1 to 3 can all be tapped.
        AppTestSupport.waitUntil(() -> tab.getRecyclerView().findViewHolderForAdapterPosition(3) != null);
        tab.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        tab.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        // Neither row 1 nor row 2 started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        tab.getRecyclerView().findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent post = shadowOf(home).getNextStartedActivity();
        assertEquals(PostInfoActivity_.class.getName(), post.getComponent().getClassName());
        // Row 3 opens post 2.
        assertEquals(2L, post.getLongExtra("postId", 0));

        // pull to refresh starts over from the first page
        tab.getRefreshLayout().autoRefresh();
        // After a refresh the list holds the first page of 15 again and the footer is gone.
        AppTestSupport.waitUntil(() -> adapter.getItems().size() == 15 && adapter.getFooterCount() == 0);
    }

    /** Turns the banner to a page and taps the page on show. */
    static void tapBanner(ViewPager banner, int position) {
        // Passing false jumps to the page without a smooth scroll.
        banner.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The page on show is the child whose left edge equals the pager's scroll offset; only
            // that child is clicked.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void bannersOpenAPostOrAWebPage() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        SchoolFragment tab = schoolTab(home);
        AppTestSupport.waitUntil(() -> tab.getAdapter().getItems().size() == 15);
        ViewPager banner = bannerPager(tab);
        tapBanner(banner, 0);
        Intent post = shadowOf(home).getNextStartedActivity();
        assertEquals(PostInfoActivity_.class.getName(), post.getComponent().getClassName());
        // Banner 0 links to post 1, and banner 2 opens WebActivity_ with a URL and the menu flag
        // set.
        assertEquals(1L, post.getLongExtra("postId", 0));

        tapBanner(banner, 2);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/news/1", web.getStringExtra("key_url"));
        assertEquals(true, web.getBooleanExtra("key_has_menu", false));
    }

    @Test
    public void aSchoolWithoutNewsHidesItsSections() throws Exception {
        chooseSchool(4, "西湖学院");
        HomeActivity_ home = AppTestSupport.startHome();
        SchoolFragment tab = schoolTab(home);
        // Waits on the footer, since this school's item count stays at 0.
        AppTestSupport.waitUntil(() -> tab.getAdapter().getFooterCount() == 1);
        View root = tab.getView();
        assertEquals(0, tab.getAdapter().getItems().size());
        assertEquals(View.GONE, root.findViewById(R.id.bannerView).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layoutSchoolNotice).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layoutSchoolCalendar).getVisibility());
    }

    @Test
    public void aFailedLoadShowsRetryUntilItLoads() throws Exception {
        // The first start saves the config that the second start reuses.
        AppTestSupport.startHome();
        // the app opens again without a network, on the config it saved
        String server = System.getProperty(ApiService.BASE_URL_PROPERTY);
        // Requests from the second start fail, so the tab shows retry.
        AppTestSupport.pointAt("http://localhost:1/");
        HomeActivity_ home = AppTestSupport.startHome();
        SchoolFragment tab = schoolTab(home);
        String retryText = home.getString(R.string.retry);
        AppTestSupport.waitUntil(() -> AppTestSupport.find(tab.getView(), retryText) != null);
        // The content is made invisible, not gone, while the retry view shows.
        assertEquals(View.INVISIBLE, tab.getView().findViewById(R.id.coordinatorLayout).getVisibility());

        AppTestSupport.pointAt(server);
        // The retry is clicked only after the server address is restored, so the reload fills 15
        // items and shows the content again.
        AppTestSupport.find(tab.getView(), retryText).performClick();
        AppTestSupport.waitUntil(() -> tab.getAdapter().getItems().size() == 15);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.coordinatorLayout).getVisibility());
    }

    @Test
    public void tabsAndListsShowASpinnerUntilTheFirstAnswer() throws Exception {
        AppTestSupport.startHome();
        // the server takes each request and never answers
        try (ServerSocket silent = new ServerSocket(0)) {
            AppTestSupport.pointAt("http://localhost:" + silent.getLocalPort() + "/");
            // A fresh HomeActivity_ is built directly, so it starts its loads against the silent
            // server.
            HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
            assertTrue(AppTestSupport.spinnerShown(schoolTab(home).getView()));
            ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
            // Moving to page 1 and idling for a second shows the forum tab, which also keeps its
            // spinner.
            pager.setCurrentItem(1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(AppTestSupport.spinnerShown(((FragmentTabAdapter) pager.getAdapter()).getFragment(1).getView()));
            // The notice screen, built with no intent, also shows a spinner while its first
            // request is pending.
            SchoolNoticeActivity_ notices = Robolectric.buildActivity(SchoolNoticeActivity_.class).setup().get();
            assertTrue(AppTestSupport.spinnerShown(notices.getWindow().getDecorView()));
        }
    }
}
