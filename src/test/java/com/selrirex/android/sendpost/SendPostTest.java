/*
 * Robolectric tests for sending a post from a board page. setUp starts the server and home screen,
 * signs in as q1, opens the 学习交流 board from the Forum tab and builds the send screen from the
 * intent its button starts. The tests send through the menu item and check the toast, whether the
 * screen finishes, and the board's posts fetched straight from the server's JSON. The retry test
 * points ApiService at an unreachable address and then back, calling init each time.
 */
package com.selrirex.android.sendpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.domain.UserDetailInfo;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.ui.BoardActivity_;
import com.selrirex.android.ui.HomeActivity;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.SendPostActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;

/**
 * Sending a post from a board page: the post reaches the server and the board, refused inputs,
 * and the retry after a failed upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendPostTest {

    private BoardActivity_ board;
    /**
     * Kept so the send screen's result can be handed back to the board under the same request.
     */
    private Intent request;
    private SendPostActivity_ send;

    /** Signs in, opens the first board from the Forum tab and taps its send button. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        final HomeActivity_ home = AppTestSupport.startHome();
        AppTestSupport.login("q1");
        // The tab layout is a private field of HomeActivity, reached by reflection; setAccessible
        // lifts the access check.
        Field tabs = HomeActivity.class.getDeclaredField("tabLayout");
        tabs.setAccessible(true);
        ((TabLayout) tabs.get(home)).getTabAt(1).select();
        AppTestSupport.waitUntil(() -> AppTestSupport.find(home.findViewById(R.id.pageView), "学习交流") != null);
        View cell = AppTestSupport.find(home.findViewById(R.id.pageView), "学习交流");
        // The board's text view may not take clicks itself, so parents are climbed to the first
        // view with a click listener.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        board = Robolectric.buildActivity(BoardActivity_.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The title changes to the board's name once the board screen has loaded.
        AppTestSupport.waitUntil(() -> "学习交流".equals(board.getTitle().toString()));
        board.findViewById(R.id.faBtnBoot).performClick();
        request = shadowOf(board).getNextStartedActivity();
        send = Robolectric.buildActivity(SendPostActivity_.class, request).setup().get();
    }

    @Test
    public void postWithTagAndPhotosReachesTheServerAndTheBoardPage() throws Exception {
        assertTrue(AppTestSupport.visibleTexts(send.getWindow().getDecorView()).contains(send.getString(R.string.send_post)));
        ViewGroup boards = (ViewGroup) send.findViewById(R.id.flowBoard);
        // One chip per board held in AppGlobal, with the board the post started from already
        // selected.
        assertEquals(AppGlobal.getInstance().getBoardList().size(), boards.getChildCount());
        assertTrue(AppTestSupport.find(boards, "学习交流").isSelected());
        ViewGroup tags = (ViewGroup) send.findViewById(R.id.flowTag);
        assertFalse(tags.getChildAt(0).isEnabled());
        AppTestSupport.find(tags, "分享").performClick();
        type("期中考试经验", "提前两周开始复习。");
        AppTestSupport.addPicture("a.jpg");
        AppTestSupport.addPicture("b.png");
        // Runs the pending main-looper tasks so the added pictures reach the photo grid.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) send.findViewById(R.id.gridViewPic)).getChildAt(0).performClick();

        shadowOf(send).clickMenuItem(R.id.action_send);
        AppTestSupport.waitUntil(() -> send.isFinishing());
        assertEquals(send.getString(R.string.send_post_succeed), AppTestSupport.lastToast());

        // Index 1 because index 0 holds the board's top post; the newest post follows it.
        JsonNode post = boardPosts().get(1);
        assertEquals("期中考试经验", post.get("title").asText());
        // The 分享 tag chosen above is sent as the value "2", and both pictures are sent as images.
        assertEquals("2", post.get("tag").asText());
        assertEquals(2, post.get("images").size());
        // Handing the result to the board is what makes the new post appear in its list.
        shadowOf(board).receiveResult(request, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        AppTestSupport.waitUntil(() -> AppTestSupport.find(board.getWindow().getDecorView(), "期中考试经验") != null);
        // Its row names the signed-in author, whom no list has brought yet.
        View row = AppTestSupport.row(board.getWindow().getDecorView(), "期中考试经验");
        // The row's author comes from the signed-in user held in AppGlobal.
        UserDetailInfo author = AppGlobal.getInstance().getUserDetailInfo();
        assertEquals(author.getNickName(), ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        assertEquals(author.getSchoolInfo().getName(), ((TextView) row.findViewById(R.id.txtSchoolName)).getText().toString());
    }

    @Test
    public void eachRefusedInputTellsWhyAndSendsNothing() throws Exception {
        // Each row holds a title, content and the toast expected: a blank title, empty content,
        // one character below the minimum of 2, and content of only a space and a line break.
        String[][] cases = {
                {" ", "正文", send.getString(R.string.send_post_title_is_null)},
                {"标题", "", send.getString(R.string.send_post_content_is_null)},
                {"标题", "短", send.getString(R.string.send_post_content_min, 2)},
                {"标题", " \n", send.getString(R.string.input_all_space_or_enter)},
        };
        for (String[] each : cases) {
            // Both fields are set every time, so no earlier case carries over.
            type(each[0], each[1]);
            shadowOf(send).clickMenuItem(R.id.action_send);
            assertEquals(each[2], AppTestSupport.lastToast());
        }
        assertFalse(send.isFinishing());
        // Still the top post plus one, so no refused case reached the server.
        assertEquals(2, boardPosts().size());
    }

    @Test
    public void failedUploadOffersRetry() throws Exception {
        type("二手书", "高数教材出售。");
        AppTestSupport.addPicture("a.png");
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) send.findViewById(R.id.gridViewPic)).getChildAt(0).performClick();
        // The server is out of reach while the photo uploads, and back when retry is tapped.
        String server = System.getProperty(ApiService.BASE_URL_PROPERTY);
        System.setProperty(ApiService.BASE_URL_PROPERTY, "http://localhost:1/");
        // init is called again so the new base URL takes effect for the upload.
        ApiService.init(send);

        shadowOf(send).clickMenuItem(R.id.action_send);
        // Waits for a MaterialDialog whose positive button has appeared, which happens only after
        // the upload fails.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).getVisibility() == View.VISIBLE);
        MaterialDialog retry = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(send.getString(R.string.retry), retry.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertFalse(send.isFinishing());

        System.setProperty(ApiService.BASE_URL_PROPERTY, server);
        // With the server restored, retry must complete the send and finish the screen.
        ApiService.init(send);
        retry.getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.waitUntil(() -> send.isFinishing());
        assertEquals("二手书", boardPosts().get(1).get("title").asText());
    }

    /** The first board's posts as the server lists them: its top post, then the newest. */
    private static JsonNode boardPosts() throws Exception {
        // Reads the server's JSON for board 1 from the base URL property and returns its list
        // array.
        return new ObjectMapper().readTree(new URL(System.getProperty(ApiService.BASE_URL_PROPERTY)
                + "board/posts?boardId=1").openStream()).get("list");
    }

    private void type(String title, String content) {
        ((EditText) send.findViewById(R.id.editTitle)).setText(title);
        ((EditText) send.findViewById(R.id.editContent)).setText(content);
    }
}
