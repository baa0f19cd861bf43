package com.selrirex.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.LoginActivity_;
import com.selrirex.android.ui.WelcomeActivity_;
import com.selrirex.android.util.GlobalDataCache;
import com.selrirex.android.util.ToastUtil;

import com.github.johnpersano.supertoasts.ManagerSuperToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.umeng.socialize.UMShareAPI;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import server.StandInServer;

/**
 * Starts a fresh stand-in server for a test, points the app at it, and waits for the app's
 * background work.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * A new server with the data file's state; the app's singletons forget the previous test.
     */
    public static void startServer() throws Exception {
        startServer(new File(StandInServer.DATA_FILE));
    }

    /** The same with another data file. */
    public static void startServer(File dataFile) throws Exception {
        int port = StandInServer.start(0, dataFile).getAddress().getPort();
        System.setProperty(ApiService.BASE_URL_PROPERTY, "http://localhost:" + port + "/");
        ApiService.init(RuntimeEnvironment.getApplication());
        Field cache = GlobalDataCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        // A toast left showing by the previous test would hold SuperToast's static queue.
        for (Field toasts : new Field[] {ToastUtil.class.getDeclaredField("currentToast"),
                ManagerSuperToast.class.getDeclaredField("mManagerSuperToast")}) {
            toasts.setAccessible(true);
            toasts.set(null, null);
        }
        AppGlobal.getInstance().reset();
        AppGlobal.getInstance().setContext(RuntimeEnvironment.getApplication());
        System.clearProperty(UMShareAPI.ACCOUNT_PROPERTY);
    }

    /**
     * Starts the app as a user does, from the launcher screen, and returns the home screen it opens.
     */
    public static HomeActivity_ startHome() throws Exception {
        final WelcomeActivity_ welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        waitUntil(() -> welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class, next).setup().get();
        // the tab helper checks every 100 ms whether the shown tab is on screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /**
     * Signs in on the login screen with QQ, the test account being the given id, as a user taps it.
     */
    public static void login(String qqUserId) throws Exception {
        Activity previous = AppGlobal.getInstance().getCurrentActivity();
        System.setProperty(UMShareAPI.ACCOUNT_PROPERTY, qqUserId);
        ActivityController<LoginActivity_> login = Robolectric.buildActivity(LoginActivity_.class).setup();
        login.get().findViewById(R.id.btnLoginQQ).performClick();
        waitUntil(() -> AppGlobal.getInstance().isLoggedIn() && login.get().isFinishing());
        // the login screen closes and the screen below comes back
        login.pause().stop().destroy();
        if (previous != null) {
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(previous);
        }
    }

    /**
     * Puts a small real image (name ending in png or jpg) in the device's picture folder, newer than
     * those put there before, and returns its path.
     */
    public static String addPicture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), name.substring(name.length() - 3), file);
        file.setLastModified(1000000L * dir.list().length);
        return file.getPath();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /** The first shown text view under root whose text holds the given text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row holding the shown text. */
    public static View row(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView || view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The text of the last toast, once the main looper has run. */
    public static String lastToast() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field toast = ToastUtil.class.getDeclaredField("currentToast");
        toast.setAccessible(true);
        return ((SuperToast) toast.get(null)).getText().toString();
    }

    /** The texts a user sees on the screen, top to bottom. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Points the app at another server address, as ApiService.init reads it. */
    public static void pointAt(String url) {
        System.setProperty(ApiService.BASE_URL_PROPERTY, url);
        ApiService.init(RuntimeEnvironment.getApplication());
    }

    /** Whether a spinner shows under the view. */
    public static boolean spinnerShown(View view) {
        boolean shown = view.getVisibility() == View.VISIBLE && view instanceof ProgressBar;
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown |= spinnerShown(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }
}
