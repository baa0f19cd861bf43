package server;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stand-in server keeps what is posted and refuses posting without a valid login.
 */
public class StandInServerTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws IOException {
        base = "http://localhost:" + StandInServer.start(0) + "/";
    }

    @Test
    public void createdPostLeadsTheSchoolsLatestPosts() throws IOException {
        JsonNode login = call("login", "platform=0&openId=test-user&accessToken=t", null, null);
        String uid = login.path("loginInfo").path("uid").asText();
        String token = login.path("loginInfo").path("token").asText();

        JsonNode post = call("post/create", "boardId=2&title=Bike&content=For+sale", uid, token);
        assertEquals(0, post.path("code").asInt());

        JsonNode latest = call("posts/latest?schoolId=1&page=0&limit=15", null, null, null);
        assertEquals(post.path("id").asLong(), latest.path("list").path(0).path("id").asLong());
        assertEquals("Bike", latest.path("list").path(0).path("title").asText());
        assertEquals(uid, latest.path("uBasicInfo").path(0).path("uid").asText());
    }

    @Test
    public void postingWithoutValidLoginAnswersMinusOne() throws IOException {
        assertEquals(-1, call("comment/send", "postId=1&content=Hi", null, null).path("code").asInt());
        assertEquals(-1, call("comment/send", "postId=1&content=Hi", "1", "wrong").path("code").asInt());
    }

    /** A GET when form is null, else a form POST, with the login headers when given. */
    private static JsonNode call(String path, String form, String uid, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (uid != null) {
            c.setRequestProperty("uid", uid);
            c.setRequestProperty("token", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new ObjectMapper().readTree(c.getInputStream());
    }
}
