/*
 * Checks that the app's local caches survive a simulated restart: GlobalDataCache, which stores
 * typed values under keys, and UserInfoCache, which keeps the users that come with list results. A
 * restart is imitated by clearing in-memory state through reflection (the GlobalDataCache
 * singleton field, UserInfoCache's static LongSparseArray) or through AppGlobal.reset. After that,
 * the reads that follow can only be answered from the database. A third test checks that the
 * current school comes back from the browse history.
 */
package com.selrirex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.util.LongSparseArray;

import com.selrirex.android.AppTestSupport;
import com.selrirex.android.domain.ListWithUsersResult;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.domain.UserBasicInfo;
import com.selrirex.android.net.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's caches in its greenDAO database: preferences and the users seen in lists.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCacheTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void prefsKeepEachTypeUnderItsKeyAcrossANewInstanceAndRemoveIt() throws Exception {
        GlobalDataCache prefs = GlobalDataCache.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("configure", "{\"a\":1}");
        prefs.putBoolean("isFirstRun", false);
        prefs.putLong("version", 7L);
        // This put reports false, so the value is not expected to be stored.
        assertFalse(prefs.putString("empty", ""));

        // a new process: a new instance reads the same table
        Field instance = GlobalDataCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field makes getInstance build a new instance, which must read the
        // stored rows rather than memory.
        instance.set(null, null);
        prefs = GlobalDataCache.getInstance(RuntimeEnvironment.getApplication());

        assertEquals("{\"a\":1}", prefs.getString("configure", ""));
        assertFalse(prefs.getBoolean("isFirstRun", true));
        assertEquals(7L, prefs.getLong("version", 0));
        // a value read as another type gives the default
        assertEquals(-2L, prefs.getLong("configure", -2));
        // a put replaces the row of that key
        prefs.putString("configure", "{}");
        assertEquals("{}", prefs.getString("configure", ""));
        prefs.remove("configure");
        // After remove, the read falls back to its default.
        assertEquals("none", prefs.getString("configure", "none"));
    }

    @Test
    public void chosenSchoolIsReadBackFromTheBrowseHistory() throws Exception {
        AppGlobal.getInstance().setSchoolInfo(school(3, "东海大学"));
        // The few milliseconds keep the two choices from sharing a time, so the second is clearly
        // the last.
        Thread.sleep(5);
        AppGlobal.getInstance().setSchoolInfo(school(2, "北方大学南校区"));

        // a new process: the current school is the one browsed last, with its school row
        AppGlobal.getInstance().reset();
        // reset clears the global state, so the context must be set again before getSchoolInfo can
        // reach the database.
        AppGlobal.getInstance().setContext(RuntimeEnvironment.getApplication());
        SchoolBasicInfoResult current = AppGlobal.getInstance().getSchoolInfo();
        assertEquals(2, current.getId());
        assertEquals("北方大学南校区", current.getName());
        // The parent id set by school() for id 2 must come back too, so the whole row is restored,
        // not only its id.
        assertEquals(1, current.getParentId());
    }

    private static SchoolBasicInfoResult school(long id, String name) {
        SchoolBasicInfoResult school = new SchoolBasicInfoResult();
        school.setId(id);
        school.setName(name);
        // Only school 2 gets a parent, 1, and any other id gets 0, so the check above shows that a
        // nonzero value survived.
        school.setParentId(id == 2 ? 1 : 0);
        return school;
    }

    @Test
    public void usersOfAListAreKeptInTheDatabase() throws Exception {
        final AtomicReference<ListWithUsersResult<PostBasicInfoResult>> posts = new AtomicReference<>();
        // Asks for page 0 of the latest posts for school 1.
        java.util.Map<String, Object> params = UiUtils.buildPageParams(0);
        params.put("schoolId", 1L);
        ApiService.getInstance().getLatestPosts(params).subscribe(posts::set);
        AppTestSupport.waitUntil(() -> posts.get() != null);
        // The first user attached to the result is the one looked up after the restart.
        UserBasicInfo listed = posts.get().getuBasicInfo().get(0);

        // a new process: only the database knows the user
        Field memory = UserInfoCache.class.getDeclaredField("userInfos");
        memory.setAccessible(true);
        ((LongSparseArray<?>) memory.get(null)).clear();
        UserBasicInfo cached = UserInfoCache.getUserInfo(listed.getUid());
        assertNotNull(cached);
        assertEquals(listed.getNickName(), cached.getNickName());
        assertEquals(listed.getSex(), cached.getSex());
        // Nested values such as the head image and school name must come back too, not just the
        // top-level fields.
        assertEquals(listed.getHeadImg().getImgSmallUrl(), cached.getHeadImg().getImgSmallUrl());
        assertEquals(listed.getSchoolInfo().getName(), cached.getSchoolInfo().getName());
    }
}
