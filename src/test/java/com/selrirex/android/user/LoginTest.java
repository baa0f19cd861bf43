/*
 * Drives the login screen under Robolectric against the server that setUp starts before each test.
 * One helper reaches the login activity through the Me tab's prompt by taking the intent the home
 * activity recorded and building that activity by hand. Another clicks a platform button and waits
 * for the screen to finish. One test signs in with two platforms in turn and checks that each gets
 * its own uid and name; the other makes the server refuse the sign-in and checks that the screen
 * stays open and can be left signed out.
 */
package com.selrirex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.LoginActivity_;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // The home activity and the login flow both call the server, so it must be up before
        // startHome runs.
        AppTestSupport.startServer();
    }

    /** Opens the login screen from the Me tab's prompt. */
    private static LoginActivity_ openLogin(HomeActivity_ home, View me) throws Exception {
        // The prompt exists only once the Me tab has found nobody signed in, so tapping any
        // earlier would find no view.
        AppTestSupport.waitUntil(() -> AppTestSupport.find(me, home.getString(R.string.go_login)) != null);
        MeTabTest.tap(me, home.getString(R.string.go_login));
        // Robolectric does not launch started activities by itself, so the intent recorded by the
        // home activity's shadow is built and set up here to run the real login screen.
        return Robolectric.buildActivity(LoginActivity_.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void signIn(LoginActivity_ login, int button) throws Exception {
        login.findViewById(button).performClick();
        // Sign-in runs asynchronously, and the login activity finishing is the signal that it
        // completed.
        AppTestSupport.waitUntil(() -> login.isFinishing());
    }

    @Test
    public void signInWithQqThenWithSinaAsAnotherUser() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        View me = MeTabTest.openMeTab(home);
        // The test account is new to the server: each platform's sign-in makes a user of its own.
        signIn(openLogin(home, me), R.id.btnLoginQQ);
        // The uid is checked both in memory and in the freshly loaded detail info, so the two
        // stores must agree on the new user.
        assertEquals(5, AppGlobal.getInstance().getUid());
        assertEquals(5, AppGlobal.getInstance().loadUserDetailInfo(true).getUid());
        // The Me tab updates asynchronously, so the shown name is polled rather than asserted at
        // once.
        AppTestSupport.waitUntil(() -> "新用户5".equals(MeTabTest.text(me, R.id.txtName)));

        // Signed out as the settings screen does, then in again with Weibo.
        AppGlobal.getInstance().logout(false);
        signIn(openLogin(home, me), R.id.btnLoginSina);
        // The second platform gives the next uid, 6, rather than reusing the user from the first
        // sign-in.
        assertEquals(6, AppGlobal.getInstance().getUid());
        assertEquals(6, AppGlobal.getInstance().loadUserDetailInfo(true).getUid());
        AppTestSupport.waitUntil(() -> "新用户6".equals(MeTabTest.text(me, R.id.txtName)));
    }

    @Test
    public void refusedLoginShowsItsMessageAndNotNowLeaves() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        // The platform answers without an account id, which the server refuses.
        System.setProperty(UMShareAPI.ACCOUNT_PROPERTY, "");
        LoginActivity_ login = openLogin(home, MeTabTest.openMeTab(home));
        // The toolbar title confirms that the intent opened the login screen before the button is
        // clicked.
        assertEquals(login.getString(R.string.go_login), MeTabTest.text(login.getWindow().getDecorView(), R.id.txtToolbarTitle));
        login.findViewById(R.id.btnLoginQQ).performClick();
        // The error text is not in the activity's own view tree, so every view the window manager
        // shadow holds is searched for it.
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(windows);
        AppTestSupport.waitUntil(() -> shadow.getViews().stream().anyMatch(v -> AppTestSupport.find(v, "登录信息无效") != null));
        // A refused sign-in leaves the screen open and nobody signed in.
        assertFalse(login.isFinishing());
        assertFalse(AppGlobal.getInstance().isLoggedIn());

        // The not-now text closes the screen without signing anyone in.
        login.findViewById(R.id.txtNotLogin).performClick();
        AppTestSupport.waitUntil(() -> login.isFinishing());
        assertFalse(AppGlobal.getInstance().isLoggedIn());
    }
}
