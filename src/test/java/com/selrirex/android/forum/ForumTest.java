/*
 * Robolectric tests of the home screen's Forum tab, run against the server each test starts in
 * setUp. They cover the summary counts, the board grid, the Newest and Hottest lists, a failed
 * summary load with its retry, and praising a post logged in and logged out. openForum selects the
 * tab and waits for its fragment to load. postList then selects one of the forum's inner tabs and
 * waits until its adapter has items, and title reads one of those items. Tests call them in that
 * order, because postList searches inside the view that openForum returns.
 */
package com.selrirex.android.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.LoginActivity_;
import com.selrirex.android.ui.PostInfoActivity_;
import com.selrirex.android.ui.adapter.FragmentTabAdapter;
import com.selrirex.android.ui.adapter.PostListAdapter;
import com.selrirex.android.util.UiUtils;
import com.yeung.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * The qualifiers fix a 360x640dp xhdpi screen, so the layout and the rows attached to each list,
 * which tests reach by getChildAt, are the same in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumTest {

    @Before
    public void setUp() throws Exception {
        // Every test loads data over the network, so the server must be up before any activity
        // starts.
        AppTestSupport.startServer();
    }

    /** Selects the Forum tab of the home screen and returns the forum's view. */
    static View openForum(HomeActivity_ home) throws Exception {
        // The tab strip is taken as child 1 of the pager's parent, so this relies on the home
        // layout's order; tab 1 is the Forum tab, the same index as the fragment read below.
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        ((TabLayout) ((ViewGroup) pager.getParent()).getChildAt(1)).getTabAt(1).select();
        final FragmentTabAdapter tabs = (FragmentTabAdapter) pager.getAdapter();
        // Returns only once the fragment reports it has loaded, so callers can look up its views
        // and data at once.
        AppTestSupport.waitUntil(() -> tabs.getFragment(1).hasLoaded());
        return tabs.getFragment(1).getView();
    }

    /** Selects the forum's Newest (0) or Hottest (1) tab and returns its list once loaded. */
    static RecyclerView postList(View forum, int tab) throws Exception {
        ((TabLayout) forum.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Searching from the forum view rather than the activity finds the forum's own pager,
        // which shares the id viewPager with the home pager that contains it.
        ViewPager pager = (ViewPager) forum.findViewById(R.id.viewPager);
        View list = ((FragmentTabAdapter) pager.getAdapter()).getFragment(tab).getView();
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.easyRecyclerView);
        // Both checks are needed: the adapter is set before its first page arrives, and rows
        // cannot be read until at least one item is present.
        AppTestSupport.waitUntil(() -> recycler.getAdapter() != null
                && ((PostListAdapter) recycler.getAdapter()).getItems().size() > 0);
        return recycler;
    }

    /**
     * Reads the adapter's items rather than bound rows, so an index works even for an item that is
     * not on screen.
     */
    static String title(RecyclerView list, int index) {
        return ((PostListAdapter) list.getAdapter()).getItems().get(index).getTitle();
    }

    @Test
    public void forumTabShowsSummaryBoardsAndBothLists() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        final View forum = openForum(home);
        // The sticky count is what the test waits on; the member count is then asserted without
        // waiting, so both are expected to be filled from the same load.
        AppTestSupport.waitUntil(() -> "19".equals(((TextView) forum.findViewById(R.id.txtStickNum)).getText().toString()));
        assertEquals("3", ((TextView) forum.findViewById(R.id.txtMemberNum)).getText().toString());
        // The board grid uses the support-library ViewPager, not the widget pager used for tabs.
        final android.support.v4.view.ViewPager grid = (android.support.v4.view.ViewPager) forum.findViewById(R.id.pageView);
        AppTestSupport.waitUntil(() -> grid.getAdapter() != null);
        // One grid page while the global list holds three boards, so all three boards fit on that
        // page.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(3, AppGlobal.getInstance().getBoardList().size());
        assertNotNull(AppTestSupport.find(grid, "校园生活"));

        // Newest by time; Hottest by praise and comments.
        assertEquals("新食堂哪个窗口好吃", title(postList(forum, 0), 0));
        // Calling postList again on the selected tab returns the same list once it is loaded, so
        // each assertion can fetch it anew.
        assertEquals("出一辆自行车", title(postList(forum, 0), 1));
        assertEquals("期末复习资料汇总", title(postList(forum, 1), 1));
    }

    @Test
    public void failedSummaryShowsRetryThenReloads() throws Exception {
        // Lines up the swap that follows: the base URL is saved, replaced with an address where
        // requests fail, and re-read by init before openForum, so the forum's first load fails.
        HomeActivity_ home = AppTestSupport.startHome();
        String url = System.getProperty(ApiService.BASE_URL_PROPERTY);
        System.setProperty(ApiService.BASE_URL_PROPERTY, "http://localhost:1/");
        ApiService.init(home);
        final View forum = openForum(home);
        final String retry = home.getString(R.string.retry);
        // The retry view is the sibling after the refresh layout, shown in its place while the
        // content is hidden.
        final View state = ((ViewGroup) forum.findViewById(R.id.swipeRefreshLayout).getParent()).getChildAt(1);
        AppTestSupport.waitUntil(() -> AppTestSupport.find(state, retry) != null);
        assertFalse(forum.findViewById(R.id.swipeRefreshLayout).isShown());

        // The URL is restored and init rerun before the retry click, so the reload reaches the
        // server and shows the same sticky count of 19 as a normal start.
        System.setProperty(ApiService.BASE_URL_PROPERTY, url);
        ApiService.init(home);
        AppTestSupport.find(state, retry).performClick();
        AppTestSupport.waitUntil(() -> forum.findViewById(R.id.swipeRefreshLayout).isShown());
        assertEquals("19", ((TextView) forum.findViewById(R.id.txtStickNum)).getText().toString());
    }

    @Test
    public void praiseLoggedInGoesToServerAndStaysAfterRefresh() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        // Logging in before the forum opens makes the lists load for this account.
        AppTestSupport.login("q1");
        View forum = openForum(home);
        final RecyclerView newest = postList(forum, 0);
        // Keeps the item object itself, so the wait after the refresh can tell a reloaded item
        // from this one by identity.
        final PostBasicInfoResult shown = ((PostListAdapter) newest.getAdapter()).getItems().get(0);
        // Child 0 is the row of item 0 only while the list sits at its top, as it does right after
        // loading.
        TextView praise = (TextView) newest.getChildAt(0).findViewById(R.id.btnPraise);
        assertEquals("0", praise.getText().toString());
        // The count goes from 0 to 1 straight after the click, before any server answer.
        praise.performClick();
        assertEquals("1", praise.getText().toString());
        // The praise reaches the server before the lists are pulled again.
        final int[] state = {0};
        // state holds 0 when no request is out, 1 while one is in flight, and 2 once the server's
        // first latest post is praised; a reply without praise sets it back to 0, so the next poll
        // asks again.
        final Map<String, Object> params = UiUtils.buildPageParams(0);
        params.put("schoolId", 1L);
        AppTestSupport.waitUntil(() -> {
            if (state[0] == 0) {
                state[0] = 1;
                ApiService.getInstance().getLatestPosts(params)
                        .subscribe(r -> state[0] = r.getList().get(0).isPraise() ? 2 : 0);
            }
            return state[0] == 2;
        });

        // Fragment 1 of the home pager is the forum fragment; calling its onRefresh directly
        // stands in for a pull-to-refresh.
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentTabAdapter) pager.getAdapter()).getFragment(1)).onRefresh();
        // Item 0 must be a new object, which shows the list was reloaded from the server rather
        // than still holding the locally updated item.
        AppTestSupport.waitUntil(() -> ((PostListAdapter) newest.getAdapter()).getItems().size() > 0
                && ((PostListAdapter) newest.getAdapter()).getItems().get(0) != shown);
        PostBasicInfoResult fresh = ((PostListAdapter) newest.getAdapter()).getItems().get(0);
        assertEquals(1, fresh.getPraiseCount());
        assertTrue(fresh.isPraise());
    }

    @Test
    public void praiseLoggedOutAsksToLogInAndRowOpensPost() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        View forum = openForum(home);
        // Row 1 of the Hottest list; its post starts with two praises.
        View row = postList(forum, 1).getChildAt(1);
        TextView praise = (TextView) row.findViewById(R.id.btnPraise);
        // Logged out, a praise click starts LoginActivity_ and leaves the count at 2.
        praise.performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", praise.getText().toString());
        assertNotNull(AppTestSupport.find(row, "分享"));
        assertNotNull(AppTestSupport.find(row, "小明"));

        // Each getNextStartedActivity call takes the next intent started, so the reply button's
        // intent and then the row's intent are checked in order.
        row.findViewById(R.id.btnReply).performClick();
        Intent comment = shadowOf(home).getNextStartedActivity();
        assertEquals(PostInfoActivity_.class.getName(), comment.getComponent().getClassName());
        assertTrue(comment.getBooleanExtra("showEdit", false));
        row.performClick();
        // Tapping the row itself opens the post with postId 1.
        assertEquals(1L, shadowOf(home).getNextStartedActivity().getLongExtra("postId", 0));
    }
}
