/*
 * Robolectric tests for choosing a school: the home screen's Forum tab, the area picker, an area's
 * school list and the search screen. Each screen is built from the intent the previous one
 * started. Results are handed back by hand, innermost screen first, until the home screen receives
 * the final one. The home and pickerIntent fields are shared between openPicker and the tests.
 * Outcomes are read from the school stored in AppGlobal, from the home tabs and from the rows each
 * list has laid out.
 */
package com.selrirex.android.selectschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.SchoolSearchActivity_;
import com.selrirex.android.ui.SelectSchoolActivity_;
import com.selrirex.android.ui.SelectSchoolProvinceActivity_;
import com.selrirex.android.ui.adapter.FragmentTabAdapter;
import com.selrirex.android.wrapper.SchoolBasicInfoHolder;
import com.yeung.util.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

/**
 * Choosing a school from the Forum tab's school icon: through an area, by search, and what the
 * choice does to the tabs and the recent schools.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectSchoolTest {

    /**
     * Started once per test, by openPicker or by the test itself, and reused so every chain of
     * results ends at the same home screen.
     */
    private HomeActivity_ home;
    /**
     * Overwritten by each openPicker call, so a picker's result must reach home before the next
     * picker is opened.
     */
    private Intent pickerIntent;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void choosingThroughAnAreaListsItsSchoolsByPinyin() throws Exception {
        // The server lists 北方大学, 北方大学南校区, 安和学院.
        List<String> seen = chooseInArea("北京", "安和学院");
        // 安和学院 comes before 北方大学 although the server lists it last, so the screen sorts by pinyin;
        // the shorter 北方大学 precedes 北方大学南校区, which extends it.
        assertEquals(Arrays.asList("安和学院", "北方大学", "北方大学南校区"), seen);
        assertEquals(6, AppGlobal.getInstance().getSchoolInfo().getId());
    }

    @Test
    public void choosingBySearchReturnsTheSchool() throws Exception {
        SelectSchoolProvinceActivity_ picker = openPicker();
        picker.findViewById(R.id.btnSearch).performClick();
        Intent searchIntent = shadowOf(picker).getNextStartedActivity();
        SchoolSearchActivity_ search = Robolectric.buildActivity(SchoolSearchActivity_.class, searchIntent).setup().get();
        ((TextView) search.findViewById(R.id.editSearch)).setText("东海");
        // Waits for exactly one match, so the search filters rather than just appending.
        AppTestSupport.waitUntil(() -> names(search).equals(Arrays.asList("东海大学")));
        tapRow(search, "东海大学");
        // Two hops back: search to picker, then picker to home, in that order.
        returnResult(picker, searchIntent, search);
        returnResult(home, pickerIntent, picker);
        assertEquals(3, AppGlobal.getInstance().getSchoolInfo().getId());
    }

    @Test
    public void theTabsReloadForTheNewSchoolAndKeepItOnTheNextStart() throws Exception {
        // Started here rather than by openPicker so time can pass and the default title can be
        // checked first; openPicker reuses it because the field is no longer null.
        home = AppTestSupport.startHome();
        passTime();
        AppTestSupport.waitUntil(() -> "北方大学".equals(schoolTitle(home)));
        SelectSchoolProvinceActivity_ picker = openPicker();
        // An area's own search entry: the result goes back through the area screen and the picker.
        tapRow(picker, "上海");
        // The area screen this time, not the search screen, so the search result has one more
        // screen to pass through.
        Intent areaIntent = shadowOf(picker).getNextStartedActivity();
        SelectSchoolActivity_ schools = Robolectric.buildActivity(SelectSchoolActivity_.class, areaIntent).setup().get();
        schools.findViewById(R.id.btnSearch).performClick();
        Intent searchIntent = shadowOf(schools).getNextStartedActivity();
        SchoolSearchActivity_ search = Robolectric.buildActivity(SchoolSearchActivity_.class, searchIntent).setup().get();
        ((TextView) search.findViewById(R.id.editSearch)).setText("东海");
        AppTestSupport.waitUntil(() -> names(search).contains("东海大学"));
        tapRow(search, "东海大学");
        // Three hops back, innermost first: search to area screen, area screen to picker, picker
        // to home.
        returnResult(schools, searchIntent, search);
        returnResult(picker, areaIntent, schools);
        returnResult(home, pickerIntent, picker);
        // 东海大学 has one post; the default school has four.
        AppTestSupport.waitUntil(() -> "东海大学".equals(schoolTitle(home))
                && "1".equals(((TextView) forumView().findViewById(R.id.txtStickNum)).getText().toString()));

        // With the in-memory state reset and the context set again, the new home screen can only
        // show 东海大学 if the choice was stored outside memory.
        AppGlobal.getInstance().reset();
        AppGlobal.getInstance().setContext(RuntimeEnvironment.getApplication());
        final HomeActivity_ next = AppTestSupport.startHome();
        passTime();
        // The lambda reads the final local next, since the home field still refers to the first
        // screen.
        AppTestSupport.waitUntil(() -> "东海大学".equals(schoolTitle(next)));
    }

    @Test
    public void recentSchoolsFollowTheDefaultMostRecentFirst() throws Exception {
        chooseInArea("北京", "安和学院");
        chooseInArea("上海", "东海大学");
        // The default school stays first, then the chosen schools newest first (东海大学 was picked
        // after 安和学院), then the area rows, which names also reads.
        final List<String> expected = Arrays.asList("北方大学", "东海大学", "安和学院", "北京", "上海");
        final SelectSchoolProvinceActivity_ picker = openPicker();
        AppTestSupport.waitUntil(() -> names(picker).equals(expected));

        // The default school is chosen back: it stays first and is not listed twice.
        tapRow(picker, "北方大学");
        returnResult(home, pickerIntent, picker);
        // Choosing 北方大学 restores id 1, the id stored while it was the default.
        assertEquals(1, AppGlobal.getInstance().getSchoolInfo().getId());
        final SelectSchoolProvinceActivity_ again = openPicker();
        // Picking the default again neither reorders the list nor adds a duplicate row.
        AppTestSupport.waitUntil(() -> names(again).equals(expected));
    }

    @Test
    public void clearedOrUnmatchedSearchListsNothingAndATapOutsideCloses() throws Exception {
        SelectSchoolProvinceActivity_ picker = openPicker();
        picker.findViewById(R.id.btnSearch).performClick();
        SchoolSearchActivity_ search = Robolectric.buildActivity(SchoolSearchActivity_.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        TextView input = (TextView) search.findViewById(R.id.editSearch);
        View clear = search.findViewById(R.id.imgClear);
        input.setText("大学");
        // 大学 matches three schools; the clear icon is visible only while the field holds text.
        AppTestSupport.waitUntil(() -> names(search).size() == 3);
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        // Clearing empties the list and hides the icon, instead of listing every school.
        AppTestSupport.waitUntil(() -> names(search).isEmpty());
        assertEquals(View.GONE, clear.getVisibility());
        input.setText("大学");
        AppTestSupport.waitUntil(() -> names(search).size() == 3);

        input.setText("没有这所");
        // An unmatched query shows the no_data row, a bare TextView that names skips and shows
        // finds.
        AppTestSupport.waitUntil(() -> names(search).isEmpty() && shows(search, R.string.no_data));

        long t = SystemClock.uptimeMillis();
        // At xhdpi the 360dp by 640dp screen is 720 by 1280 pixels, so (360, 1000) is centred
        // horizontally and low on the screen; a down then an up 50 ms later make a tap there,
        // which must finish the screen.
        search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 1000, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 360, 1000, 0));
        AppTestSupport.waitUntil(search::isFinishing);
    }

    @Test
    public void choosingTheCurrentSchoolChangesNothing() throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        final int[] events = {0};
        // Counts every SchoolBasicInfoHolder posted on the bus, the event a school change would
        // send.
        Subscription counter = RxBus.getInstance().toObservable(SchoolBasicInfoHolder.class)
                .subscribe(holder -> events[0]++);
        try {
            SelectSchoolProvinceActivity_ picker = openPicker();
            tapRow(picker, "北方大学");
            returnResult(home, pickerIntent, picker);
            assertEquals(0, events[0]);
            assertEquals(1, AppGlobal.getInstance().getSchoolInfo().getId());
        } finally {
            // Unsubscribed in finally so a failed assertion does not leave the counter on the
            // shared bus.
            counter.unsubscribe();
        }
    }

    /** Picks a school on an area's list as a user does; returns the names that list showed. */
    private List<String> chooseInArea(String area, String school) throws Exception {
        SelectSchoolProvinceActivity_ picker = openPicker();
        tapRow(picker, area);
        Intent areaIntent = shadowOf(picker).getNextStartedActivity();
        SelectSchoolActivity_ schools = Robolectric.buildActivity(SelectSchoolActivity_.class, areaIntent).setup().get();
        // Waits for the server's rows before reading them.
        AppTestSupport.waitUntil(() -> names(schools).contains(school));
        assertTrue(AppTestSupport.visibleTexts(schools.getWindow().getDecorView()).contains(schools.getString(R.string.select_school)));
        // The names are captured before the tap, while the list is still on screen.
        List<String> seen = names(schools);
        tapRow(schools, school);
        returnResult(picker, areaIntent, schools);
        returnResult(home, pickerIntent, picker);
        return seen;
    }

    /** Shows the Forum tab (starting the app the first time) and taps its school icon. */
    private SelectSchoolProvinceActivity_ openPicker() throws Exception {
        if (home == null) {
            home = AppTestSupport.startHome();
        }
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        ((TabLayout) ((ViewGroup) pager.getParent()).getChildAt(1)).getTabAt(1).select();
        // The post count text is filled only once the Forum tab has loaded, and the school icon is
        // tapped only after that.
        AppTestSupport.waitUntil(() -> ((TextView) forumView().findViewById(R.id.txtStickNum)).length() > 0);
        forumView().findViewById(R.id.imgIcon).performClick();
        pickerIntent = shadowOf(home).getNextStartedActivity();
        final SelectSchoolProvinceActivity_ picker =
                Robolectric.buildActivity(SelectSchoolProvinceActivity_.class, pickerIntent).setup().get();
        // 上海 appearing shows that the area list has loaded.
        AppTestSupport.waitUntil(() -> names(picker).contains("上海"));
        assertTrue(AppTestSupport.visibleTexts(picker.getWindow().getDecorView()).contains(picker.getString(R.string.select_school)));
        return picker;
    }

    /** A second on the clock: the home screen polls every 100 ms until its first tab is shown. */
    private static void passTime() {
        // The main looper is paused under Robolectric; idling for a second runs every delayed task
        // due within it, enough for ten 100 ms polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View forumView() {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // Fragment 1 of the adapter is the Forum tab, the tab openPicker selects.
        return ((FragmentTabAdapter) pager.getAdapter()).getFragment(1).getView();
    }

    private static String schoolTitle(HomeActivity_ activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // Fragment 0 shows the chosen school's name as its title.
        View school = ((FragmentTabAdapter) pager.getAdapter()).getFragment(0).getView();
        return ((TextView) school.findViewById(R.id.txtTitle)).getText().toString();
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    private static void returnResult(Activity caller, Intent started, Activity callee) throws Exception {
        // The callee sets its result before finishing, so finishing is waited for before the
        // result is read.
        AppTestSupport.waitUntil(callee::isFinishing);
        // receiveResult delivers the result code and intent to the caller's onActivityResult under
        // the original request.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.easyRecyclerView);
    }

    /** The names on the rows of a screen's list, top to bottom. */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(activity);
        // Only rows laid out as children are visited, so rows scrolled out of view are neither
        // named nor tappable.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.txtName);
            // Rows without a name view, such as the empty-state row, are skipped.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static boolean shows(Activity activity, int stringId) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The empty-state row is itself a TextView, compared with the resource text.
            if (row instanceof TextView && activity.getString(stringId).equals(((TextView) row).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static void tapRow(Activity activity, String name) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.txtName);
            if (text != null && name.equals(text.getText().toString())) {
                // The whole row is clicked, not just its name view, since the row handles the tap.
                list.getChildAt(i).performClick();
                return;
            }
        }
        // The test fails when no laid-out row has that name.
        fail("no row " + name);
    }
}
