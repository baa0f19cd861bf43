package com.selrirex.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.util.GlobalDataCache;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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
        int port = StandInServer.start(0);
        System.setProperty(ApiService.BASE_URL_PROPERTY, "http://localhost:" + port + "/");
        ApiService.init(RuntimeEnvironment.getApplication());
        Field cache = GlobalDataCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        AppGlobal.getInstance().reset();
        AppGlobal.getInstance().setContext(RuntimeEnvironment.getApplication());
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
}
