/*
 * Tests the two "more" links on the School tab. Each opens a list screen that loads its items,
 * ends with a footer, and opens a post from a row. It reuses SchoolTabTest's helpers to find the
 * tab and to choose a school before the home screen starts.
 */
package com.selrirex.android.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.SchoolNoticeResult;
import com.selrirex.android.domain.SchoolScheduleResult;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.PostInfoActivity_;
import com.selrirex.android.ui.SchoolCalendarListActivity_;
import com.selrirex.android.ui.SchoolNoticeActivity_;
import com.selrirex.android.ui.fragment.SchoolFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The fixed screen size keeps the layout, and so the bound rows, the same in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SchoolListsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void noticeMoreListsTheChosenSchoolsNotices() throws Exception {
        // The school must be set before startHome so the tab loads school 3, whose dynamics list
        // holds a single item.
        SchoolTabTest.chooseSchool(3, "东海大学");
        HomeActivity_ home = AppTestSupport.startHome();
        SchoolFragment tab = SchoolTabTest.schoolTab(home);
        // Clicking more only after the tab has its data makes sure the tab has finished loading
        // before the link is used.
        AppTestSupport.waitUntil(() -> tab.getAdapter().getItems().size() == 1);
        tab.getView().findViewById(R.id.txtNoticeMore).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Built from the started intent, so the notice screen receives what the tab passed to it.
        SchoolNoticeActivity_ notices = Robolectric.buildActivity(SchoolNoticeActivity_.class, intent).setup().get();
        assertTrue(AppTestSupport.visibleTexts(notices.getWindow().getDecorView()).contains(notices.getString(R.string.school_notice)));
        final BaseListAdapter<SchoolNoticeResult> adapter = notices.getAdapter();
        AppTestSupport.waitUntil(() -> adapter.getItems().size() == 1);
        assertEquals("新生报到须知", adapter.getItems().get(0).getTitle());
        // One footer after a single item shows the list has ended.
        assertEquals(1, adapter.getFooterCount());

        // Tapping the first notice opens post 5.
        notices.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent post = shadowOf(notices).getNextStartedActivity();
        assertEquals(PostInfoActivity_.class.getName(), post.getComponent().getClassName());
        assertEquals(5L, post.getLongExtra("postId", 0));
    }

    @Test
    public void calendarMoreListsTheSchoolsSchedule() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        SchoolFragment tab = SchoolTabTest.schoolTab(home);
        // With no school chosen, the tab's first page holds 15 dynamics.
        AppTestSupport.waitUntil(() -> tab.getAdapter().getItems().size() == 15);
        tab.getView().findViewById(R.id.txtCalendarMore).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        SchoolCalendarListActivity_ calendar = Robolectric.buildActivity(SchoolCalendarListActivity_.class, intent).setup().get();
        assertTrue(AppTestSupport.visibleTexts(calendar.getWindow().getDecorView()).contains(calendar.getString(R.string.school_calendar)));
        final BaseListAdapter<SchoolScheduleResult> adapter = calendar.getAdapter();
        // Two schedule entries, in the order the server returns them.
        AppTestSupport.waitUntil(() -> adapter.getItems().size() == 2);
        assertEquals("期末考试周", adapter.getItems().get(0).getTitle());
        assertEquals("寒假", adapter.getItems().get(1).getTitle());
        assertEquals(1, adapter.getFooterCount());
    }
}
