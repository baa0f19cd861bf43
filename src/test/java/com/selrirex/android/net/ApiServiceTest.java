package com.selrirex.android.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrirex.android.AppTestSupport;
import com.selrirex.android.api.ContextLoginResultSaver;
import com.selrirex.android.domain.CommentDetailInfoResult;
import com.selrirex.android.domain.LoginResult;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.domain.ReplyInfoResult;
import com.selrirex.android.util.UiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/**
 * The app's calls through ApiService against the running stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private ApiService api;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        api = ApiService.getInstance();
    }

    /** The value the call emits; its error fails the test. */
    private static <T> T get(Observable<T> call) throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        call.subscribe(answer::set, answer::set);
        AppTestSupport.waitUntil(() -> answer.get() != null);
        if (answer.get() instanceof Throwable) {
            throw new AssertionError(answer.get());
        }
        return (T) answer.get();
    }

    /** The error the call ends with. */
    private static BaseResult error(Observable<?> call) throws Exception {
        final AtomicReference<Throwable> answer = new AtomicReference<>();
        call.subscribe(value -> { }, answer::set);
        AppTestSupport.waitUntil(() -> answer.get() != null);
        return (BaseResult) answer.get();
    }

    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }

    private static List<Long> ids(List<? extends PostBasicInfoResult> posts) {
        List<Long> ids = new ArrayList<>();
        for (PostBasicInfoResult post : posts) {
            ids.add(post.getId());
        }
        return ids;
    }

    private void login(String openId) throws Exception {
        LoginResult login = get(api.login(0, openId, "token-" + openId, "qq"));
        ContextLoginResultSaver.create(RuntimeEnvironment.getApplication()).saveLoginResultNow(login);
    }

    @Test
    public void pagedListsEndWithAShortPage() throws Exception {
        Map<String, Object> first = UiUtils.buildPageParams(0);
        first.put("boardId", 3L);
        Map<String, Object> second = UiUtils.buildPageParams(1);
        second.put("boardId", 3L);
        List<Long> page0 = ids(get(api.getBoardPosts(first)).getList());
        List<Long> page1 = ids(get(api.getBoardPosts(second)).getList());
        assertEquals(15, page0.size());
        assertTrue(page1.size() > 0 && page1.size() < 15);
        page1.retainAll(page0);
        assertTrue(page1.isEmpty());
    }

    @Test
    public void detailCarriesItsNestedLists() throws Exception {
        Map<String, Object> post = UiUtils.buildPageParams(0);
        post.put("id", 4L);
        assertEquals(15, get(api.getPostDetail(post)).getComments().size());
        assertFalse(get(api.getPostDetail(post)).getuBasicInfo().isEmpty());
        Map<String, Object> comment = UiUtils.buildPageParams(0);
        comment.put("id", 2L);
        assertEquals(2, get(api.getCommentDetail(comment)).getReplyInfos().size());
    }

    @Test
    public void postCommentReplyAndPraiseReadBack() throws Exception {
        login("reader");
        PostBasicInfoResult post = get(api.createPost(params("boardId", 2L, "title", "Lamp", "content", "Desk lamp for sale")));
        Map<String, Object> board = UiUtils.buildPageParams(0);
        board.put("boardId", 2L);
        assertTrue(ids(get(api.getBoardPosts(board)).getList()).contains(post.getId()));

        CommentDetailInfoResult comment = get(api.sendComment(params("postId", post.getId(), "content", "Still there?")));
        ReplyInfoResult reply = get(api.sendReply(params("commentId", comment.getId(), "content", "Yes", "toReplyId", 0L)));
        get(api.praisePost(post.getId()));

        Map<String, Object> detail = UiUtils.buildPageParams(0);
        detail.put("id", post.getId());
        assertEquals("Still there?", get(api.getPostDetail(detail)).getComments().get(0).getContent());
        assertEquals(1, get(api.getPostDetail(detail)).getPraiseCount());
        Map<String, Object> replies = UiUtils.buildPageParams(0);
        replies.put("id", comment.getId());
        assertEquals(reply.getId(), get(api.getCommentDetail(replies)).getReplyInfos().get(0).getId());
    }

    @Test
    public void loginThenProfileUpdate() throws Exception {
        login("writer");
        long uid = com.selrirex.android.global.AppGlobal.getInstance().getUid();
        get(api.updateUserInfo(params("nickName", "Lin", "description", "Hi there")));
        assertEquals("Lin", get(api.getUserInfo(uid)).getNickName());
        assertEquals("Hi there", get(api.getUserInfo(uid)).getDescription());
    }

    @Test
    public void uploadedFileIsServedAtItsUrl() throws Exception {
        login("uploader");
        File picture = File.createTempFile("photo", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        Files.write(picture.toPath(), bytes);
        String url = get(api.upload(UiUtils.buildMultipartBody("files", picture))).getImages().get(0).getImgBigUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void errorsCarryTheServersCode() throws Exception {
        BaseResult unknown = error(api.getBoardInfo(999));
        assertTrue(unknown.getCode() != 0 && unknown.getMsg().length() > 0);
        assertEquals(-1, error(api.sendComment(params("postId", 1L, "content", "Hi"))).getCode());
    }
}
