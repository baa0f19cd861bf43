/*
 * Tests the profile screen reached by tapping a post author's name on the Forum tab: another
 * user's open profile, a profile that hides its posts, and the signed-in user's own profile.
 * openProfile scrolls the forum list until the name shows, taps it, builds the recorded profile
 * intent and waits for the name to load. settingsItem looks up the toolbar's settings entry, which
 * is null when the menu lacks it. Two checks also confirm that an open profile page ignores later
 * changes to the signed-in user: something is saved or signed out, then the main looper is idled
 * and the name is read again.
 */
package com.selrirex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.SettingActivity_;
import com.selrirex.android.ui.UserInfoActivity_;
import com.selrirex.android.ui.UserPostListActivity_;
import com.selrirex.android.ui.adapter.FragmentTabAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserProfileTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens a user's profile from the author of a post on the Forum tab. */
    private static Activity openProfile(HomeActivity_ home, String name) throws Exception {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // Index 1 is the Forum tab, whose fragment view holds the newest-posts list.
        pager.setCurrentItem(1);
        View forum = ((FragmentTabAdapter) pager.getAdapter()).getFragment(1).getView();
        // The condition both checks and scrolls: each failed poll scrolls the list another 100
        // pixels so that authors further down get bound.
        AppTestSupport.waitUntil(() -> {
            if (AppTestSupport.find(forum, name) != null) {
                return true;
            }
            View newest = forum.findViewById(R.id.easyRecyclerView);
            // The list may not exist yet while the fragment is still building its layout.
            if (newest != null) {
                newest.scrollBy(0, 100);
            }
            return false;
        });
        MeTabTest.tap(forum, name);
        Activity profile = Robolectric.buildActivity(UserInfoActivity_.class,
                shadowOf(home).getNextStartedActivity()).setup().visible().get();
        View root = profile.getWindow().getDecorView();
        // Profile data loads asynchronously, so the shown name matching means the page is filled.
        AppTestSupport.waitUntil(() -> name.equals(MeTabTest.text(root, R.id.txtName)));
        return profile;
    }

    private static Object settingsItem(Activity profile) {
        // Menu.findItem returns null when the menu has no such item, which the hidden-profile case
        // relies on.
        return ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_setting);
    }

    @Test
    public void anotherUsersProfileOpenOrHidingPosts() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        AppTestSupport.login("qq-xiaoming");
        Activity open = openProfile(home, "阿强");
        View root = open.getWindow().getDecorView();
        // This user's open profile shows five post rows.
        AppTestSupport.waitUntil(() -> MeTabTest.rows(root, R.id.listMyPost) == 5);
        // Another user's page uses the he_post label, while the own page below uses my_post.
        assertEquals(open.getString(R.string.he_post), MeTabTest.text(root, R.id.txtMyPostTip));
        open.findViewById(R.id.txtMyPostMore).performClick();
        Activity posts = UserListsTest.open(UserPostListActivity_.class, shadowOf(open).getNextStartedActivity(), "出一辆自行车");
        assertEquals(posts.getString(R.string.he_post), MeTabTest.text(posts.getWindow().getDecorView(), R.id.txtToolbarTitle));
        // Saving one's own profile leaves another user's page as it is.
        AppGlobal.getInstance().setUserDetailInfo(AppGlobal.getInstance().getUserDetailInfo(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("阿强", MeTabTest.text(root, R.id.txtName));

        Activity hidden = openProfile(home, "小红");
        View hiddenRoot = hidden.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> AppTestSupport.find(hiddenRoot, hidden.getString(R.string.visible_not_open)) != null);
        // The id still shows while the posts are hidden.
        assertEquals("ID:2", MeTabTest.text(hiddenRoot, R.id.txtId));
        // INVISIBLE rather than GONE is asserted, so the link keeps its space in the layout.
        assertEquals(View.INVISIBLE, hiddenRoot.findViewById(R.id.txtMyPostMore).getVisibility());
        // No settings entry exists on someone else's page.
        assertNull(settingsItem(hidden));
    }

    @Test
    public void ownProfileShowsPostsAndSettings() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        AppTestSupport.login("qq-xiaoming");
        Activity profile = openProfile(home, "小明");
        View root = profile.getWindow().getDecorView();
        AppTestSupport.waitUntil(() -> MeTabTest.rows(root, R.id.listMyPost) == 2);
        assertEquals(profile.getString(R.string.my_post), MeTabTest.text(root, R.id.txtMyPostTip));
        assertNotNull(settingsItem(profile));
        // clickMenuItem sends the selection through the activity's menu handling, as a real tap
        // would.
        shadowOf(profile).clickMenuItem(R.id.action_setting);
        assertEquals(SettingActivity_.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // Signing out there leaves this page standing.
        AppGlobal.getInstance().logout(false);
        // The sign-out may post work to the main thread, so the looper is idled before the page is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明", MeTabTest.text(root, R.id.txtName));
    }
}
