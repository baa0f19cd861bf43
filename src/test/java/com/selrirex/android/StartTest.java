/*
 * Drives the launch path under Robolectric against a fresh server from setUp. Each test builds
 * WelcomeActivity_, pumps the main looper with waitUntil until the splash finishes or a dialog
 * appears, then reads the next started intent. They share the AppGlobal singleton and the base URL
 * system property, which pointAt changes mid-test to make the server unreachable. Dialogs are
 * found through ShadowDialog.getLatestDialog, so a test that meets two dialogs must tell them
 * apart.
 */
package com.selrirex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.WelcomeActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.StandInServer;

/**
 * The start: the application, the splash screen's config load and its dialogs, then home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Resets the data cache, toast state, AppGlobal and the QQ account property, so no test
        // sees the config or login left by another.
        AppTestSupport.startServer();
    }

    @Test
    public void splashLoadsConfigThenOpensHomeWithTheSchoolTabLoaded() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        // Non-null config proves the splash's request finished and was stored before home opened.
        assertNotNull(AppGlobal.getInstance().getConfigData());
        // Three pages: school, forum and me.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        // the School tab shows the default school's news from the stand-in
        AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(home.getWindow().getDecorView()).contains("图书馆寒假开放时间"));
        // The default school's name shows with its news.
        assertTrue(AppTestSupport.visibleTexts(home.getWindow().getDecorView()).contains("北方大学"));
        // Glide took the app's module: pictures load through OkHttp
        assertTrue(Glide.buildStreamModelLoader(GlideUrl.class, home) instanceof OkHttpUrlLoader);
        // the tab bar's dividers stand between its tabs only, as one line each
        TabLayout bar = (TabLayout) ((ViewGroup) home.findViewById(R.id.viewPager).getParent()).getChildAt(1);
        // The first tab hides its left divider and the last its right, so no line sits at either
        // edge of the bar.
        assertFalse(bar.getTabAt(0).getCustomView().findViewById(R.id.leftDivider).isShown());
        assertFalse(bar.getTabAt(2).getCustomView().findViewById(R.id.rightDivider).isShown());
        View right = bar.getTabAt(0).getCustomView().findViewById(R.id.rightDivider);
        // Screen positions let the test check that neighbouring dividers touch rather than overlap
        // or leave a gap.
        int[] rightAt = new int[2], leftAt = new int[2];
        right.getLocationOnScreen(rightAt);
        bar.getTabAt(1).getCustomView().findViewById(R.id.leftDivider).getLocationOnScreen(leftAt);
        // Tab 0's right divider must end exactly where tab 1's left begins; for example a right
        // divider at x=100 with width 1 needs the left one at x=101.
        assertEquals(rightAt[0] + right.getWidth(), leftAt[0]);
    }

    @Test
    public void splashShowsASpinnerWhileItLoads() throws Exception {
        // the splash as it is first drawn, before the config comes back
        WelcomeActivity_ welcome = Robolectric.buildActivity(WelcomeActivity_.class).create().start().postCreate(null).get();
        // Checked before resume, so the config response cannot yet have hidden the spinner.
        assertTrue(AppTestSupport.spinnerShown(welcome.getWindow().getDecorView()));
        // Waiting for the finish keeps the splash's request from running on into the next test.
        AppTestSupport.waitUntil(() -> welcome.isFinishing());
    }

    @Test
    public void newerVersionShowsUpdateDialogAndLaterGoesHome() throws Exception {
        // Copies the default data file into a temporary one with a changed updateInfo, so only
        // this test's server offers an update.
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode data = (ObjectNode) mapper.readTree(new File(StandInServer.DATA_FILE));
        ObjectNode update = (ObjectNode) data.path("config").path("updateInfo");
        // 1.10 is newer than the installed 1.9, though it sorts before it as text
        update.put("versionName", "1.10").put("hasUpdate", true).put("updateDes", "Faster lists");
        File dataFile = File.createTempFile("data", ".json");
        mapper.writeValue(dataFile, data);
        // Robolectric's package info sets the installed versionName the splash compares against.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        AppTestSupport.startServer(dataFile);

        WelcomeActivity_ welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        // The update dialog appears only after the config response, so the looper is pumped until
        // it exists.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster lists", dialog.getContentView().getText().toString());
        // The negative button declines the update for now.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        AppTestSupport.waitUntil(() -> welcome.isFinishing());
        // Declining still leads on to home.
        assertEquals(HomeActivity_.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerOffersCancelAndRetry() throws Exception {
        // The working server's address is kept so the retry can reach it again.
        String server = System.getProperty(ApiService.BASE_URL_PROPERTY);
        // The test expects nothing to answer at this address, so the config request fails.
        AppTestSupport.pointAt("http://localhost:1/");
        // cancel closes the splash without going home
        WelcomeActivity_ first = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(first.getString(R.string.network_err), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        AppTestSupport.waitUntil(() -> first.isFinishing());
        // No next activity means cancel closed the splash without going home.
        assertEquals(null, shadowOf(first).getNextStartedActivity());

        // retry once the server answers again: the splash goes on to home
        WelcomeActivity_ second = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        // The first dialog is still the latest until the second splash shows its own error dialog,
        // so the wait is for a different one.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        // The address is restored before retry is tapped so the repeated request reaches the
        // server.
        AppTestSupport.pointAt(server);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.waitUntil(() -> second.isFinishing());
        // The retry succeeds and the splash opens home.
        assertEquals(HomeActivity_.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextStartUsesTheCachedConfigWithoutTheServer() throws Exception {
        // The first start stores the config.
        AppTestSupport.startHome();
        // a new process: the global state is read back from the database
        AppGlobal.getInstance().reset();
        AppGlobal.getInstance().setContext(RuntimeEnvironment.getApplication());
        // With the server unreachable, home can only open from the stored config.
        AppTestSupport.pointAt("http://localhost:1/");
        AppTestSupport.startHome();
        // Id 1 is the default school stored by the first start.
        assertEquals(1, AppGlobal.getInstance().getConfigData().getDefaultSchoolInfo().getId());
    }
}
