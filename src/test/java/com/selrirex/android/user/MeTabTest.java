/*
 * Tests the Me tab of the home screen: its prompt when signed out, and the profile with its two
 * short lists of latest posts and replies once signed in. It also covers pull-to-refresh with the
 * server up or unreachable, and the taps that start other activities. Small static helpers here
 * open the tab, tap a view by its text, read a TextView and count list rows; the other user tests
 * in this package reuse them. Started activities are only recorded by the home activity's shadow,
 * so each tap is checked by reading the next started intent.
 */
package com.selrirex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.LoginActivity_;
import com.selrirex.android.ui.SettingActivity_;
import com.selrirex.android.ui.adapter.FragmentTabAdapter;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeTabTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /** Turns to the Me tab and returns its view. */
    static View openMeTab(HomeActivity_ home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // Index 2 is the Me tab, and the adapter's fragment at the same index owns its view, so
        // the pager and adapter positions must match.
        pager.setCurrentItem(2);
        Fragment me = ((FragmentTabAdapter) pager.getAdapter()).getFragment(2);
        // Fragment.getView returns null until the fragment has created its view.
        return me.getView();
    }

    static void tap(View root, String text) {
        // If no view carries the text, find returns null and this call throws, so the test fails
        // at the tap itself.
        AppTestSupport.find(root, text).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int rows(View root, int listId) {
        ListView list = (ListView) root.findViewById(listId);
        // Returning -1 for a list with no adapter yet keeps it apart from an empty list (0), so a
        // wait for a count cannot pass early.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void loggedOutPromptThenProfileWithLatestPostsAndReplies() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        final View me = openMeTab(home);
        AppTestSupport.waitUntil(() -> AppTestSupport.find(me, home.getString(R.string.not_is_login)) != null);
        // no profile yet: the avatar has nothing to show
        me.findViewById(R.id.imgHead).performClick();
        tap(me, home.getString(R.string.go_login));
        assertEquals(LoginActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.login("qq-xiaoming");
        // Both lists load asynchronously after login, and this account has two posts and two
        // replies on the server.
        AppTestSupport.waitUntil(() -> rows(me, R.id.listMyPost) == 2 && rows(me, R.id.listMyReply) == 2);
        assertEquals("小明", text(me, R.id.txtName));
        assertEquals("ID:1", text(me, R.id.txtId));
        assertEquals("北方大学", text(me, R.id.txtSchool));
        assertEquals("计算机系大二", text(me, R.id.txtDescription));

        // Pull to refresh shows what changed on the server.
        final boolean[] renamed = {false};
        // Renames the user on the server directly, not through the tab, so only a refresh can
        // bring in the new name.
        ApiService.getInstance().updateUserInfo(new HashMap<String, Object>(Collections.singletonMap("nickName", "明明")))
                .subscribe(o -> renamed[0] = true);
        // The update is asynchronous, so the wait makes sure the refresh below reads the new name.
        AppTestSupport.waitUntil(() -> renamed[0]);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) me.findViewById(R.id.swipeRefreshLayout);
        refresh.autoRefresh();
        // Both conditions must hold, because the name could arrive before the spinner stops.
        AppTestSupport.waitUntil(() -> "明明".equals(text(me, R.id.txtName)) && !refresh.isRefreshing());
        // Without a network a refresh ends too, and the lists stay.
        AppTestSupport.pointAt("http://localhost:1/");
        refresh.autoRefresh();
        AppTestSupport.waitUntil(() -> !refresh.isRefreshing());
        // The failed refresh must leave the rows that were already shown.
        assertEquals(2, rows(me, R.id.listMyReply));

        // With a profile loaded, the avatar now starts an image viewer for the stored head image
        // file.
        me.findViewById(R.id.imgHead).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        assertTrue(viewer.getDataString().endsWith("files/head.png"));
        me.findViewById(R.id.imgSetting).performClick();
        assertEquals(SettingActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Signing out elsewhere brings the prompt back.
        AppGlobal.getInstance().logout(false);
        // The tab notices a sign-out made outside it and shows the prompt again without being
        // reopened.
        AppTestSupport.waitUntil(() -> AppTestSupport.find(me, home.getString(R.string.not_is_login)) != null);
    }

    @Test
    public void aRefreshWhoseRepliesFailStopsSpinning() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        // The profile is stored by this login while the server is still reachable.
        AppTestSupport.login("qq-xiaoming");
        // the network is gone before the Me tab first loads: the stored profile shows, its lists fail
        AppTestSupport.pointAt("http://localhost:1/");
        final View me = openMeTab(home);
        // Waiting for the retry text makes sure the first load has failed before the refresh
        // starts.
        AppTestSupport.waitUntil(() -> AppTestSupport.find(me, home.getString(R.string.retry)) != null);
        assertEquals("小明", text(me, R.id.txtName));
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) me.findViewById(R.id.swipeRefreshLayout);
        refresh.autoRefresh();
        // The test passes only if a refresh whose requests all fail still clears the refreshing
        // state.
        AppTestSupport.waitUntil(() -> !refresh.isRefreshing());
    }
}
