/*
 * Tests the full lists of a user's posts and replies that the Me tab's "more" links open, and what
 * tapping a row in the reply list starts. The shared open helper checks that an intent targets the
 * expected activity, builds that activity visible and waits until a given row text appears, so
 * each caller gets a loaded list. The first test follows one signed-in account from the Me tab to
 * both lists and then to the post and comment screens. The second checks how a reply to another
 * reply is worded for a second account.
 */
package com.selrirex.android.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.ui.CommentInfoActivity_;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.PostInfoActivity_;
import com.selrirex.android.ui.UserPostListActivity_;
import com.selrirex.android.ui.UserReplyListActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserListsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    static Activity open(Class<? extends Activity> type, Intent intent, String rowText) throws Exception {
        // Fails right away if the tap started some other activity, before that activity is built
        // from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // visible() attaches the window and lays it out, which the row search needs in order to
        // find list children.
        Activity list = Robolectric.buildActivity(type, intent).setup().visible().get();
        View root = list.getWindow().getDecorView();
        // Rows arrive asynchronously, so the caller gets the activity only once the expected row
        // is shown.
        AppTestSupport.waitUntil(() -> AppTestSupport.find(root, rowText) != null);
        return list;
    }

    @Test
    public void ownPostAndReplyListsFromTheMeTab() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        View me = MeTabTest.openMeTab(home);
        AppTestSupport.login("qq-xiaoming");
        // Two reply rows on the Me tab mean the profile has loaded, so the "more" links have a
        // user to open lists for.
        AppTestSupport.waitUntil(() -> MeTabTest.rows(me, R.id.listMyReply) == 2);

        me.findViewById(R.id.txtMyPostMore).performClick();
        Activity posts = open(UserPostListActivity_.class, shadowOf(home).getNextStartedActivity(), "新食堂哪个窗口好吃");
        View root = posts.getWindow().getDecorView();
        // The post must appear exactly once; a duplicated row would make the count 2.
        assertEquals(1, AppTestSupport.visibleTexts(root).stream().filter(t -> t.contains("期末复习资料汇总")).count());
        assertEquals(posts.getString(R.string.my_post), MeTabTest.text(root, R.id.txtToolbarTitle));

        me.findViewById(R.id.txtMyReplyMore).performClick();
        Activity replies = open(UserReplyListActivity_.class, shadowOf(home).getNextStartedActivity(), "算我一个。");
        root = replies.getWindow().getDecorView();
        assertEquals(replies.getString(R.string.my_reply), MeTabTest.text(root, R.id.txtToolbarTitle));

        // A comment opens its post; a reply opens its comment.
        AppTestSupport.row(root, "算我一个。").performClick();
        // The list activity started this intent, so it is read from that activity's shadow, not
        // the home activity's.
        Intent post = shadowOf(replies).getNextStartedActivity();
        assertEquals(PostInfoActivity_.class.getName(), post.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the comparison instead of passing silently.
        assertEquals(2L, post.getLongExtra("postId", 0));
        AppTestSupport.row(root, "好的，这两天补上。").performClick();
        Intent comment = shadowOf(replies).getNextStartedActivity();
        assertEquals(CommentInfoActivity_.class.getName(), comment.getComponent().getClassName());
        assertEquals(2L, comment.getLongExtra("commentId", 0));
    }

    @Test
    public void replyToAReplyNamesTheUserAnswered() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        View me = MeTabTest.openMeTab(home);
        AppTestSupport.login("qq-aqiang");
        // The expected row joins the replier's name, the localized reply word, the name of the
        // user answered and a colon before the text; the same string must appear on the Me tab and
        // in the full list.
        String shown = "阿强" + home.getString(R.string.reply) + "小红：十一点半之前。";
        AppTestSupport.waitUntil(() -> AppTestSupport.find(me, shown) != null);
        me.findViewById(R.id.txtMyReplyMore).performClick();
        open(UserReplyListActivity_.class, shadowOf(home).getNextStartedActivity(), shown);
    }
}
