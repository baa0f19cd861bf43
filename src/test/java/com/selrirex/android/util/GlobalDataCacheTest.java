package com.selrirex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalDataCacheTest {

    @Test
    public void keepsEachTypeUnderItsKeyAndRemovesIt() {
        GlobalDataCache prefs = GlobalDataCache.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("configure", "{\"a\":1}");
        prefs.putBoolean("isFirstRun", false);
        assertTrue(prefs.putLong("version", 7L));
        assertFalse(prefs.putString("empty", ""));

        assertEquals("{\"a\":1}", prefs.getString("configure", ""));
        assertFalse(prefs.getBoolean("isFirstRun", true));
        assertEquals(7L, prefs.getLong("version", 0));
        // a value read as another type gives the default
        assertEquals(-2L, prefs.getLong("configure", -2));

        // a put replaces the row of that key
        prefs.putString("configure", "{}");
        assertEquals("{}", prefs.getString("configure", ""));

        prefs.remove("configure");
        assertEquals("none", prefs.getString("configure", "none"));
    }
}
