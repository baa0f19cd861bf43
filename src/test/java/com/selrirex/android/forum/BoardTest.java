/*
 * Tests the board screen against a fresh server from setUp. openBoard builds BoardActivity_ from
 * an intent and pumps the looper until the adapter has more than one item, and the tests reach a
 * board either from the forum grid or straight from a key_id extra. They check the header and its
 * clickable admin names, loading of the second page, and the send-post button. That button opens
 * the login screen for a signed-out user; once AppTestSupport.login has signed in, it opens
 * send-post with the board id, even while the board's own request is still pending.
 */
package com.selrirex.android.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.ui.BoardActivity_;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.LoginActivity_;
import com.selrirex.android.ui.SendPostActivity_;
import com.selrirex.android.ui.adapter.PostListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

/**
 * Fixed screen qualifiers keep layout and visibility checks the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BoardTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens a board page with the intent given and waits for its first page of posts. */
    static BoardActivity_ openBoard(Intent intent) throws Exception {
        final BoardActivity_ board = Robolectric.buildActivity(BoardActivity_.class, intent).setup().get();
        // Pumps the main looper until the adapter holds more than one item.
        AppTestSupport.waitUntil(() -> board.getAdapter().getItemCount() > 1);
        return board;
    }

    @Test
    public void boardPageShowsAdminsTwoPagesOfPostsAndOpensSendPost() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        final View grid = ForumTest.openForum(home).findViewById(R.id.pageView);
        AppTestSupport.waitUntil(() -> AppTestSupport.find(grid, "校园生活") != null);
        ((View) AppTestSupport.find(grid, "校园生活").getParent()).performClick();
        final BoardActivity_ board = openBoard(shadowOf(home).getNextStartedActivity());
        final PostListAdapter posts = (PostListAdapter) board.getAdapter();
        // The first page has 15 posts.
        assertEquals(15, posts.getItems().size());
        assertEquals("16", ((TextView) board.findViewById(R.id.txtStickNum)).getText().toString());
        TextView admins = (TextView) board.findViewById(R.id.txtAdmin);
        assertEquals("小明、阿强", admins.getText().toString());
        ((Spanned) admins.getText()).getSpans(0, admins.length(), ClickableSpan.class)[1].onClick(admins);
        assertEquals(3L, shadowOf(board).getNextStartedActivity().getLongExtra("key_uid", 0));

        RecyclerView list = (RecyclerView) board.findViewById(R.id.easyRecyclerView);
        // Scrolling to the last item triggers the next page, which brings the list to 16 posts.
        list.scrollToPosition(posts.getItemCount() - 1);
        AppTestSupport.waitUntil(() -> posts.getItems().size() == 16);
        assertEquals("闲聊15", posts.getItems().get(15).getTitle());

        // While signed out, the button opens the login screen instead of send-post.
        board.findViewById(R.id.faBtnBoot).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        // Signs in as QQ account q1; login resumes the board afterwards.
        AppTestSupport.login("q1");
        board.findViewById(R.id.faBtnBoot).performClick();
        Intent send = shadowOf(board).getNextStartedActivity();
        assertEquals(SendPostActivity_.class.getName(), send.getComponent().getClassName());
        // The board id shown reaches send-post as the boardId extra.
        assertEquals(3L, send.getLongExtra("boardId", 0));
    }

    @Test
    public void boardWithoutAdminsHidesAdminRow() throws Exception {
        // Opened directly with key_id 5, without the forum grid.
        BoardActivity_ board = openBoard(new Intent(RuntimeEnvironment.getApplication(), BoardActivity_.class).putExtra("key_id", 5L));
        assertEquals("失物招领", ((TextView) board.findViewById(R.id.txtName)).getText().toString());
        // GONE, not merely invisible, so the admin row takes no space.
        assertTrue(board.findViewById(R.id.layoutAdmin).getVisibility() == View.GONE);
    }

    @Test
    public void sendPostOpensBeforeTheBoardHasLoaded() throws Exception {
        AppTestSupport.startHome();
        AppTestSupport.login("q1");
        // the server takes each request and never answers
        try (ServerSocket silent = new ServerSocket(0)) {
            // Every request now stays pending, so the board never receives its data.
            AppTestSupport.pointAt("http://localhost:" + silent.getLocalPort() + "/");
            BoardActivity_ board = Robolectric.buildActivity(BoardActivity_.class,
                    new Intent(RuntimeEnvironment.getApplication(), BoardActivity_.class).putExtra("key_id", 3L)).setup().get();
            // With no response yet, the board id can only come from the intent's key_id.
            board.findViewById(R.id.faBtnBoot).performClick();
            Intent send = shadowOf(board).getNextStartedActivity();
            assertEquals(SendPostActivity_.class.getName(), send.getComponent().getClassName());
            // Send-post still receives board id 3.
            assertEquals(3L, send.getLongExtra("boardId", 0));
        }
    }
}
