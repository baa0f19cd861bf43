/*
 * Robolectric tests of the post detail and comment detail screens, driven through the UI against
 * the server started in setUp. They cover comment paging, sending a comment with pictures, replies
 * to comments and to replies, blank text, logged-out sends, retry after a failed send, picture
 * binding in recycled rows, and the See all header. openPost reaches a post through the Forum tab
 * and stores it in lastPost. openComment builds on openPost, so tests that need both screens read
 * lastPost after calling it. send fills the bottom edit box and clicks the button beside it, and
 * open turns the latest started intent into a running activity.
 */
package com.selrirex.android.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.CommentDetailInfoResult;
import com.selrirex.android.domain.ReplyInfoResult;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.ui.CommentInfoActivity_;
import com.selrirex.android.ui.HomeActivity;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.LoginActivity_;
import com.selrirex.android.ui.PostInfoActivity_;
import com.selrirex.android.ui.UserInfoActivity_;
import com.selrirex.android.ui.adapter.FragmentTabAdapter;
import com.yeung.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Reading a post from the Forum tab, commenting on it, and answering its comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostDetailTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void postShowsTwoPagesOfComments() throws Exception {
        PostInfoActivity_ post = openPost(false, "新食堂哪个窗口好吃");
        final BaseListAdapter<CommentDetailInfoResult> comments = post.getAdapter();
        // The first page holds 15 comments; reaching the last row loads a second page with one
        // more, for 16.
        assertEquals(15, comments.getItems().size());
        // getItemCount counts header rows too, so this scrolls to the very last row and triggers
        // the next page.
        post.getRecyclerView().scrollToPosition(comments.getItemCount() - 1);
        AppTestSupport.waitUntil(() -> comments.getItems().size() == 16);
        assertEquals("推荐二楼的肉夹馍。", comments.getItems().get(15).getContent());
    }

    @Test
    public void commentWithPicturesIsUploadedThenSent() throws Exception {
        // Logged in, on a post that starts with one comment.
        PostInfoActivity_ post = openPost(true, "线性代数有人组队复习吗");
        View panel = post.findViewById(R.id.layoutBottom);
        post.findViewById(R.id.imgMore).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Two pictures are made available, so choosing from the gallery fills the picture list
        // with two entries.
        AppTestSupport.addPicture("photo.png");
        AppTestSupport.addPicture("head.png");
        post.findViewById(R.id.txtGallery).performClick();
        RecyclerView pictures = (RecyclerView) post.findViewById(R.id.selectPicRecyclerView);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Back with pictures chosen asks first.
        post.onBackPressed();
        // With pictures chosen, back shows the give-up dialog instead of closing the screen.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && post.getString(R.string.whether_to_give_up_this_edit)
                .equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        assertFalse(post.isFinishing());
        // Dismissing the dialog keeps the text box and the pictures, so the send below includes
        // both.
        ShadowDialog.getLatestDialog().dismiss();

        send(post, "我也来");
        final List<CommentDetailInfoResult> comments = post.getAdapter().getItems();
        // The new comment follows the single existing one, at index 1.
        AppTestSupport.waitUntil(() -> comments.size() == 2);
        assertEquals("我也来", comments.get(1).getContent());
        assertEquals(2, comments.get(1).getImages().size());
        // The picture URL points at the upload path, which shows the pictures were uploaded before
        // the comment was sent.
        assertTrue(comments.get(1).getImages().get(0).getImgBigUrl().contains("/files/upload"));
        // The header's reply button shows the comment count, now 2.
        assertEquals("2", headerCommentCount(post));
        // After a send, both the text box and the chosen pictures are cleared.
        assertEquals("", ((EditText) post.findViewById(R.id.editView)).getText().toString());
        assertTrue(((BaseListAdapter<?>) pictures.getAdapter()).getItems().isEmpty());
        post.findViewById(R.id.imgMore).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void commentShowsRepliesAndTakesAReply() throws Exception {
        CommentInfoActivity_ comment = openComment(true);
        // Child 0 is the header row, which shows the comment's own text.
        assertEquals("能再加点物理的吗？", ((TextView) comment.getRecyclerView().getChildAt(0)
                .findViewById(R.id.txtContent)).getText().toString());
        final List<ReplyInfoResult> replies = comment.getAdapter().getItems();
        assertEquals(2, replies.size());
        send(comment, "物理的已经上传了");
        AppTestSupport.waitUntil(() -> replies.size() == 3);
        assertEquals("物理的已经上传了", replies.get(2).getContent());
        // A reply to the comment itself carries toUid 0; the next test's reply to a reply carries
        // the answered user's id.
        assertEquals(0, replies.get(2).getToUid());
        assertEquals("", ((EditText) comment.findViewById(R.id.editView)).getText().toString());
    }

    @Test
    public void replyToAReplyNamesWhomItAnswers() throws Exception {
        CommentInfoActivity_ comment = openComment(true);
        // Tapping an existing reply makes it the target, and the hint then names its author.
        AppTestSupport.row(comment.getWindow().getDecorView(), "谢谢楼主！").performClick();
        EditText edit = (EditText) comment.findViewById(R.id.editView);
        assertEquals(comment.getString(R.string.reply_ta_hint, "阿强"), edit.getHint().toString());
        send(comment, "不客气");
        final List<ReplyInfoResult> replies = comment.getAdapter().getItems();
        AppTestSupport.waitUntil(() -> replies.size() == 3);
        // 3 is the answered author's id, the same uid the profile intent carries below.
        assertEquals(3, replies.get(2).getToUid());
        // The rendered reply reads author, the reply word, the answered name, a colon and the
        // text.
        TextView text = (TextView) AppTestSupport.find(comment.getWindow().getDecorView(), "小明" + comment.getString(R.string.reply) + "阿强：不客气");
        // The answered name opens that user's profile.
        ClickableSpan[] names = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Span 1 is the answered name; span 0 is the replying author.
        names[1].onClick(text);
        Intent profile = shadowOf(comment).getNextStartedActivity();
        assertEquals(UserInfoActivity_.class.getName(), profile.getComponent().getClassName());
        assertEquals(3L, profile.getLongExtra("key_uid", 0));
    }

    @Test
    public void blankTextIsRefused() throws Exception {
        CommentInfoActivity_ comment = openComment(true);
        // openComment ran openPost first, so lastPost is the post screen beneath this comment.
        PostInfoActivity_ post = lastPost;
        // Whitespace-only text counts as empty: a toast appears, nothing is sent, and no screen
        // opens.
        send(post, "  ");
        assertEquals(post.getString(R.string.send_content_is_null), AppTestSupport.lastToast());
        send(comment, " ");
        assertEquals(comment.getString(R.string.send_content_is_null), AppTestSupport.lastToast());
        assertEquals(null, shadowOf(post).getNextStartedActivity());
        assertEquals(null, shadowOf(comment).getNextStartedActivity());
        // Both screens keep their two items, so no blank comment or reply was added.
        assertEquals(2, post.getAdapter().getItems().size());
        assertEquals(2, comment.getAdapter().getItems().size());
    }

    @Test
    public void loggedOutSendGoesToLogin() throws Exception {
        CommentInfoActivity_ comment = openComment(false);
        PostInfoActivity_ post = lastPost;
        // Logged out, a send on either screen starts LoginActivity_ instead of posting.
        send(post, "好资料");
        assertEquals(LoginActivity_.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        send(comment, "好");
        assertEquals(LoginActivity_.class.getName(), shadowOf(comment).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSendOffersRetry() throws Exception {
        PostInfoActivity_ post = openPost(true, "线性代数有人组队复习吗");
        String server = System.getProperty(ApiService.BASE_URL_PROPERTY);
        // Sends from here on fail, so this send brings up the network_err dialog.
        AppTestSupport.pointAt("http://localhost:1/");
        send(post, "周三见");
        // Waits for the positive button as well as the dialog, because the retry is clicked
        // through it.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).isShown());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(post.getString(R.string.network_err), dialog.getContentView().getText().toString());
        // The server address is restored before the retry click, so the retried send succeeds.
        AppTestSupport.pointAt(server);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        final List<CommentDetailInfoResult> comments = post.getAdapter().getItems();
        AppTestSupport.waitUntil(() -> comments.size() == 2);
        assertEquals("周三见", comments.get(1).getContent());
    }

    @Test
    public void commentRowsShowOnlyTheirOwnPictures() throws Exception {
        PostInfoActivity_ post = openPost(false, "新食堂哪个窗口好吃");
        BaseListAdapter<CommentDetailInfoResult> comments = post.getAdapter();
        RecyclerView list = post.getRecyclerView();
        // Scrolling down binds the rows again, to other comments.
        for (int step = 0; step < 20; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Subtracting the header count maps a row to its item; header and footer rows fall
                // outside 0 to size-1 and are skipped.
                int at = list.getChildAdapterPosition(row) - comments.getHeaderCount();
                if (at >= 0 && at < comments.getItems().size()) {
                    // The picture grid must show exactly when the bound item has images, so a
                    // reused row never keeps another comment's pictures.
                    assertEquals(!comments.getItems().get(at).getImages().isEmpty(), row.findViewById(R.id.gridViewPic).isShown());
                }
            }
            list.scrollBy(0, 200);
            // Idling the main looper runs layout and binding after each scroll of 200 pixels,
            // before the next round of checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void commentShowsEachOfItsReplies() throws Exception {
        PostInfoActivity_ post = openPost(false, "新食堂哪个窗口好吃");
        // The row is found by the comment's own text, and all three of its replies must appear
        // inside it.
        View row = AppTestSupport.row(post.getWindow().getDecorView(), "推荐一楼的盖浇饭。");
        for (String reply : new String[] {"盖浇饭要早点去。", "几点去合适？", "十一点半之前。"}) {
            assertNotNull(reply, AppTestSupport.find(row, reply));
        }
    }

    @Test
    public void seeAllHeaderReloadsAll() throws Exception {
        // 阿强 opens his comment, then his reply, from the Me tab: each page shows only his own
        // until See all.
        HomeActivity_ home = AppTestSupport.startHome();
        // Logs in as the account whose comment and reply are listed on the Me tab.
        AppTestSupport.login("qq-aqiang");
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // Page 2 of the home pager is the Me tab.
        pager.setCurrentItem(2);
        final View me = ((FragmentTabAdapter) pager.getAdapter()).getFragment(2).getView();
        AppTestSupport.waitUntil(() -> AppTestSupport.find(me, "推荐二楼的肉夹馍。") != null);
        String seeAll = home.getString(R.string.see_all);
        AppTestSupport.row(me, "推荐二楼的肉夹馍。").performClick();
        final PostInfoActivity_ post = open(home, PostInfoActivity_.class);
        // Opened from the Me tab, the post lists only this user's 8 comments.
        AppTestSupport.waitUntil(() -> post.getAdapter().getItems().size() == 8);
        AppTestSupport.find(post.getWindow().getDecorView(), seeAll).performClick();
        // See all adds a header, and the list reloads to the full first page of 15 comments.
        assertEquals(1, post.getAdapter().getHeaderCount());
        AppTestSupport.waitUntil(() -> post.getAdapter().getItems().size() == 15);

        AppTestSupport.row(me, "盖浇饭要早点去。").performClick();
        final CommentInfoActivity_ comment = open(home, CommentInfoActivity_.class);
        // The comment opened from a reply shows only this user's 2 items until See all reloads it
        // with all 3 replies.
        AppTestSupport.waitUntil(() -> comment.getAdapter().getItems().size() == 2);
        AppTestSupport.find(comment.getWindow().getDecorView(), comment.getString(R.string.see_all)).performClick();
        assertEquals(1, comment.getAdapter().getHeaderCount());
        AppTestSupport.waitUntil(() -> comment.getAdapter().getItems().size() == 3);
    }

    /**
     * Set by openPost to the last post screen it opened.
     */
    private PostInfoActivity_ lastPost;

    /** Opens a post from the Forum tab's newest list, scrolled until its row shows, as a user taps it. */
    private PostInfoActivity_ openPost(boolean loggedIn, String title) throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        if (loggedIn) {
            AppTestSupport.login("qq-xiaoming");
        }
        // HomeActivity's private tabLayout field is read by reflection to select tab 1, the Forum
        // tab.
        Field tabs = HomeActivity.class.getDeclaredField("tabLayout");
        tabs.setAccessible(true);
        ((TabLayout) tabs.get(home)).getTabAt(1).select();
        final View root = home.getWindow().getDecorView();
        final View forum = ((FragmentTabAdapter) ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter()).getFragment(1).getView();
        // Each poll scrolls the Newest list down 100 pixels until the title appears anywhere in
        // the window.
        AppTestSupport.waitUntil(() -> {
            // Looked up on every poll because the list may not exist yet; a null list is skipped
            // rather than scrolled.
            View newest = forum.findViewById(R.id.easyRecyclerView);
            if (AppTestSupport.find(root, title) == null && newest != null) {
                newest.scrollBy(0, 100);
            }
            return AppTestSupport.find(root, title) != null;
        });
        AppTestSupport.row(root, title).performClick();
        final PostInfoActivity_ post = open(home, PostInfoActivity_.class);
        // Waits for the comments to load, then checks the screen shows the post_detail title.
        AppTestSupport.waitUntil(() -> !post.getAdapter().getItems().isEmpty());
        assertTrue(AppTestSupport.visibleTexts(post.getWindow().getDecorView()).contains(post.getString(R.string.post_detail)));
        lastPost = post;
        return post;
    }

    /** Opens the second comment of the first post, as a user taps its row. */
    private CommentInfoActivity_ openComment(boolean loggedIn) throws Exception {
        PostInfoActivity_ post = openPost(loggedIn, "期末复习资料汇总");
        AppTestSupport.row(post.getWindow().getDecorView(), "能再加点物理的吗？").performClick();
        // The comment screen is started from the post screen, so its intent is read from that
        // activity.
        final CommentInfoActivity_ comment = open(post, CommentInfoActivity_.class);
        AppTestSupport.waitUntil(() -> !comment.getAdapter().getItems().isEmpty());
        assertTrue(AppTestSupport.visibleTexts(comment.getWindow().getDecorView()).contains(comment.getString(R.string.comment_detail)));
        return comment;
    }

    /** Types the text into the box at the bottom and taps its send button. */
    private static void send(Activity screen, String text) {
        // The send button is looked up in the edit box's parent, so both must share that parent.
        EditText edit = (EditText) screen.findViewById(R.id.editView);
        edit.setText(text);
        ((View) edit.getParent()).findViewById(R.id.btnReply).performClick();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the next started intent, checks its target class, and builds the activity from
        // that same intent, so extras such as postId reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String headerCommentCount(PostInfoActivity_ post) {
        // Position 0 is the header row; this needs that row laid out, since its btnReply text
        // holds the comment count.
        View header = post.getRecyclerView().getLayoutManager().findViewByPosition(0);
        return ((TextView) header.findViewById(R.id.btnReply)).getText().toString();
    }
}
