// Stands in for the app's server: serves every ApiService call from data.json and keeps what is posted in memory.
package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every answer is the result's own JSON with "code" (0 on success) and "msg" beside its fields.
 * Lists are paged by the page (from 0) and limit parameters. Calls that post need the headers
 * uid and token of the last login; a wrong or missing pair answers code -1.
 */
public class StandInServer implements HttpHandler {
    /** The data file, relative to the project folder. */
    public static final String DATA_FILE = "stubs/server/data.json";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final ObjectMapper mapper = new ObjectMapper();
    private final File folder;
    private final Map<String, Object> config;
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /** Current login token of each uid. */
    private final Map<Long, String> tokens = new HashMap<>();
    /** Uploaded files by name. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Start of the URLs handed out, taken from the request being served. */
    private String base;

    @SuppressWarnings("unchecked")
    StandInServer(File dataFile) throws IOException {
        folder = dataFile.getAbsoluteFile().getParentFile();
        Map<String, Object> data = mapper.readValue(dataFile, Map.class);
        config = (Map<String, Object>) data.remove("config");
        for (Map.Entry<String, Object> e : data.entrySet()) {
            tables.put(e.getKey(), new ArrayList<>((List<Map<String, Object>>) e.getValue()));
        }
    }

    /**
     * Starts a server on the given port (0 picks a free one) with the data file's state.
     */
    public static HttpServer start(int port, File dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", new StandInServer(dataFile));
        http.start();
        return http;
    }

    /**
     * Arguments: port (default 8080) and data file (default stubs/server/data.json).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer http = start(port, new File(args.length > 1 ? args[1] : DATA_FILE));
        System.out.println("Stand-in server on http://localhost:" + http.getAddress().getPort() + "/");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("files/")) {
                sendFile(ex, path.substring(6));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            long viewer = viewer(ex);
            Map<String, Object> result;
            if (needsLogin(path) && viewer == 0) {
                result = error(-1, "登录已失效，请重新登录");
            } else {
                result = answer(path, params, viewer, type, body);
            }
            send(ex, 200, "application/json; charset=UTF-8", mapper.writeValueAsBytes(result));
        } catch (RuntimeException | IOException e) {
            send(ex, 200, "application/json; charset=UTF-8",
                    mapper.writeValueAsBytes(error(1, String.valueOf(e.getMessage()))));
        }
    }

    private static boolean needsLogin(String path) {
        return path.equals("post/create") || path.equals("post/praise") || path.equals("comment/send")
                || path.equals("reply/send") || path.equals("user/update") || path.equals("upload");
    }

    private Map<String, Object> answer(String path, Map<String, String> p, long viewer, String type, byte[] body)
            throws IOException {
        switch (path) {
            case "config":
                return config();
            case "areas":
                return list(page(table("areas"), p), null);
            case "schools":
                return schools(p);
            case "banners":
                return banners(p);
            case "school/info":
                return schoolInfo(num(p, "schoolId"));
            case "school/dynamics":
                return schoolList("dynamics", p, "id", true);
            case "school/notices":
                return schoolList("notices", p, "id", true);
            case "school/schedule":
                return schoolList("schedules", p, "startTime", false);
            case "school/summary":
                return summary(num(p, "schoolId"));
            case "boards":
                return boards(num(p, "schoolId"));
            case "board/info":
                return boardInfo(num(p, "boardId"));
            case "board/posts":
                return posts(p, "boardId", num(p, "boardId"), viewer, false);
            case "posts/latest":
                return posts(p, "schoolId", num(p, "schoolId"), viewer, true);
            case "posts/school":
                return posts(p, "schoolId", num(p, "schoolId"), viewer, false);
            case "user/posts":
                return posts(p, "uid", num(p, "uid"), viewer, false);
            case "post/detail":
                return postDetail(p, viewer);
            case "comment/detail":
                return commentDetail(p, viewer);
            case "user/info":
                return userInfo(num(p, "uid"));
            case "user/replies":
                return userReplies(p);
            case "login":
                return login(p);
            case "post/create":
                return createPost(p, viewer);
            case "post/praise":
                return praise(num(p, "postId"), viewer);
            case "comment/send":
                return sendComment(p, viewer);
            case "reply/send":
                return sendReply(p, viewer);
            case "user/update":
                return updateUser(p, viewer);
            case "upload":
                return upload(type, body);
            default:
                return error(1, "没有这个接口: " + path);
        }
    }

    // ---- reads ----

    private Map<String, Object> config() {
        Map<String, Object> r = ok();
        r.putAll(config);
        r.remove("defaultSchoolId");
        r.remove("defaultHeadImg");
        r.put("defaultSchoolInfo", school(find("schools", "id", num(config, "defaultSchoolId"))));
        return r;
    }

    private Map<String, Object> schools(Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        String name = p.get("name");
        for (Map<String, Object> s : table("schools")) {
            boolean inArea = !p.containsKey("areaId") || num(s, "areaId") == num(p, "areaId");
            if (inArea && (name == null || str(s, "name").contains(name))) {
                found.add(school(s));
            }
        }
        return list(page(found, p), null);
    }

    private Map<String, Object> banners(Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> b : where("banners", "schoolId", num(p, "id"))) {
            if (String.valueOf(p.get("position")).equals(str(b, "position"))) {
                Map<String, Object> o = fields(b, "type", "content");
                o.put("img", url(str(b, "img")));
                found.add(o);
            }
        }
        return list(found, null);
    }

    private Map<String, Object> schoolInfo(long schoolId) {
        Map<String, Object> school = need(find("schools", "id", schoolId), "学校");
        Map<String, Object> r = ok();
        r.put("schoolInfo", fields(school, "name"));
        r.put("schoolSchedule", first(schoolItems("schedules", schoolId, "startTime", false), 3));
        r.put("schoolNotice", first(schoolItems("notices", schoolId, "id", true), 3));
        return r;
    }

    private Map<String, Object> schoolList(String table, Map<String, String> p, String order, boolean desc) {
        return list(page(schoolItems(table, num(p, "schoolId"), order, desc), p), null);
    }

    /** News, notices or schedule entries of a school, ready to send. */
    private List<Map<String, Object>> schoolItems(String table, long schoolId, String order, boolean desc) {
        List<Map<String, Object>> items = sorted(where(table, "schoolId", schoolId), order, desc);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> o = new LinkedHashMap<>(item);
            o.remove("schoolId");
            o.remove("id");
            if (item.containsKey("images")) {
                o.put("images", images(item.get("images")));
            }
            out.add(o);
        }
        return out;
    }

    private Map<String, Object> summary(long schoolId) {
        Map<String, Object> school = need(find("schools", "id", schoolId), "学校");
        List<Map<String, Object>> posts = schoolPosts(schoolId);
        Set<Long> active = new LinkedHashSet<>();
        int newPosts = 0;
        for (Map<String, Object> post : posts) {
            active.add(num(post, "uid"));
            newPosts += isNew(post) ? 1 : 0;
            for (Map<String, Object> c : where("comments", "postId", num(post, "id"))) {
                active.add(num(c, "uid"));
                for (Map<String, Object> r : where("replies", "commentId", num(c, "id"))) {
                    active.add(num(r, "uid"));
                }
            }
        }
        Map<String, Object> r = ok();
        r.put("forumImg", url(str(school, "forumImg")));
        r.put("postTotalNum", posts.size());
        int people = 0;
        for (Map<String, Object> u : table("users")) {
            Map<String, Object> s = find("schools", "id", num(u, "schoolId"));
            people += s != null && (num(s, "id") == schoolId || num(s, "parentId") == schoolId) ? 1 : 0;
        }
        r.put("peopleTotalNum", people);
        r.put("peopleActiveNum", active.size());
        r.put("newPostNum", newPosts);
        return r;
    }

    private Map<String, Object> boards(long schoolId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : where("boards", "schoolId", schoolId)) {
            out.add(board(b));
        }
        return list(out, null);
    }

    private Map<String, Object> boardInfo(long boardId) {
        Map<String, Object> b = need(find("boards", "id", boardId), "版块");
        List<Map<String, Object>> posts = where("posts", "boardId", boardId);
        int newPosts = 0;
        for (Map<String, Object> post : posts) {
            newPosts += isNew(post) ? 1 : 0;
        }
        Map<String, Object> r = ok();
        r.putAll(board(b));
        r.put("introduction", str(b, "introduction"));
        r.put("postTotalNum", posts.size());
        r.put("newPostNum", newPosts);
        return r;
    }

    /**
     * Posts of a board, a school or a user: top posts first, then newest first; hot puts the most
     * praised and commented first.
     */
    private Map<String, Object> posts(Map<String, String> p, String key, long value, long viewer, final boolean hot) {
        List<Map<String, Object>> found = key.equals("schoolId") ? schoolPosts(value) : where("posts", key, value);
        final boolean byBoard = key.equals("boardId");
        Collections.sort(found, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                if (byBoard && flag(a, "top") != flag(b, "top")) {
                    return flag(a, "top") ? -1 : 1;
                }
                if (hot && heat(a) != heat(b)) {
                    return heat(b) - heat(a);
                }
                return Long.compare(num(b, "createTime"), num(a, "createTime"));
            }
        });
        List<Map<String, Object>> out = new ArrayList<>();
        Set<Long> uids = new LinkedHashSet<>();
        for (Map<String, Object> post : page(found, p)) {
            out.add(post(post, viewer));
            uids.add(num(post, "uid"));
        }
        return list(out, uids);
    }

    /** Asked with eq 1: only the viewer's own comments, in one page. */
    private Map<String, Object> postDetail(Map<String, String> p, long viewer) {
        Map<String, Object> post = need(find("posts", "id", num(p, "id")), "帖子");
        Set<Long> uids = new LinkedHashSet<>();
        uids.add(num(post, "uid"));
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> c : pageOrOwn(sorted(where("comments", "postId", num(post, "id")), "id", false), p,
                num(p, "eq") == 1, viewer)) {
            Map<String, Object> o = comment(c);
            o.put("replyInfos", replies(first(sorted(where("replies", "commentId", num(c, "id")), "id", false), 3), uids));
            comments.add(o);
            uids.add(num(c, "uid"));
        }
        Map<String, Object> r = ok();
        r.putAll(post(post, viewer));
        r.put("comments", comments);
        r.put("uBasicInfo", users(uids));
        return r;
    }

    /** Asked with eq above 0: only the viewer's own replies, in one page. */
    private Map<String, Object> commentDetail(Map<String, String> p, long viewer) {
        Map<String, Object> c = need(find("comments", "id", num(p, "id")), "评论");
        Set<Long> uids = new LinkedHashSet<>();
        uids.add(num(c, "uid"));
        Map<String, Object> r = ok();
        r.putAll(comment(c));
        r.put("replyInfos", replies(pageOrOwn(sorted(where("replies", "commentId", num(c, "id")), "id", false), p,
                num(p, "eq") > 0, viewer), uids));
        r.put("uBasicInfo", users(uids));
        return r;
    }

    private Map<String, Object> userInfo(long uid) {
        Map<String, Object> r = ok();
        r.putAll(user(need(find("users", "uid", uid), "用户"), true));
        return r;
    }

    /**
     * A user's comments (type 0, on a post) and replies (type 1 to a comment, 2 to a reply),
     * newest first. replyId is 1, the see-all flag, for types 0 and 1 and the answered user for
     * type 2, who is listed among the users.
     */
    private Map<String, Object> userReplies(Map<String, String> p) {
        long uid = num(p, "uid");
        Set<Long> uids = new LinkedHashSet<>();
        uids.add(uid);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : where("comments", "uid", uid)) {
            Map<String, Object> post = find("posts", "id", num(c, "postId"));
            all.add(source(0, num(c, "postId"), 1, c, post == null ? "" : str(post, "title")));
        }
        for (Map<String, Object> r : where("replies", "uid", uid)) {
            Map<String, Object> c = find("comments", "id", num(r, "commentId"));
            Map<String, Object> to = find("replies", "id", num(r, "toReplyId"));
            all.add(source(to != null ? 2 : 1, num(r, "commentId"), to != null ? num(to, "uid") : 1, r,
                    c == null ? "" : str(c, "content")));
        }
        Collections.sort(all, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(num(b, "createTime"), num(a, "createTime"));
            }
        });
        List<Map<String, Object>> out = page(all, p);
        for (Map<String, Object> o : out) {
            o.remove("createTime");
            if (num(o, "type") == 2) {
                uids.add(num(o, "replyId"));
            }
        }
        return list(out, uids);
    }

    // ---- writes ----

    private Map<String, Object> login(Map<String, String> p) {
        String openId = p.get("openId");
        if (openId == null || openId.isEmpty()) {
            return error(1, "登录信息无效");
        }
        long platform = num(p, "platform");
        Map<String, Object> user = null;
        for (Map<String, Object> u : table("users")) {
            if (num(u, "platform") == platform && openId.equals(str(u, "openId"))) {
                user = u;
            }
        }
        if (user == null) {
            long uid = nextId("users", "uid");
            user = new LinkedHashMap<>();
            user.put("uid", uid);
            user.put("nickName", "新用户" + uid);
            user.put("headImg", config.get("defaultHeadImg"));
            user.put("sex", 2);
            user.put("age", 0);
            user.put("schoolId", config.get("defaultSchoolId"));
            user.put("description", "");
            user.put("birthday", 0);
            user.put("visible", 1);
            user.put("updateTime", System.currentTimeMillis());
            user.put("platform", platform);
            user.put("openId", openId);
            table("users").add(user);
        }
        // A new login ends the one before: its token answers -1 from now on.
        String token = UUID.randomUUID().toString();
        tokens.put(num(user, "uid"), token);
        Map<String, Object> loginInfo = new LinkedHashMap<>();
        loginInfo.put("uid", num(user, "uid"));
        loginInfo.put("token", token);
        Map<String, Object> r = ok();
        r.put("loginInfo", loginInfo);
        r.put("userDetailInfo", user(user, true));
        return r;
    }

    private Map<String, Object> createPost(Map<String, String> p, long viewer) throws IOException {
        Map<String, Object> board = need(find("boards", "id", num(p, "boardId")), "版块");
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("id", nextId("posts", "id"));
        post.put("uid", viewer);
        post.put("boardId", num(board, "id"));
        post.put("title", text(p, "title"));
        post.put("content", text(p, "content"));
        post.put("tag", p.containsKey("tag") ? p.get("tag") : "");
        post.put("createTime", System.currentTimeMillis());
        post.put("images", p.containsKey("images") ? mapper.readValue(p.get("images"), List.class) : new ArrayList<>());
        post.put("praisedBy", new ArrayList<>());
        table("posts").add(post);
        Map<String, Object> r = ok();
        r.putAll(post(post, viewer));
        return r;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> praise(long postId, long viewer) {
        Map<String, Object> post = need(find("posts", "id", postId), "帖子");
        List<Object> praisedBy = (List<Object>) post.get("praisedBy");
        if (!contains(praisedBy, viewer)) {
            praisedBy.add(viewer);
        }
        return ok();
    }

    private Map<String, Object> sendComment(Map<String, String> p, long viewer) throws IOException {
        Map<String, Object> post = need(find("posts", "id", num(p, "postId")), "帖子");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId("comments", "id"));
        c.put("postId", num(post, "id"));
        c.put("uid", viewer);
        c.put("content", text(p, "content"));
        c.put("createTime", System.currentTimeMillis());
        c.put("images", p.containsKey("images") ? mapper.readValue(p.get("images"), List.class) : new ArrayList<>());
        table("comments").add(c);
        Map<String, Object> r = ok();
        r.putAll(comment(c));
        r.put("replyInfos", new ArrayList<>());
        return r;
    }

    private Map<String, Object> sendReply(Map<String, String> p, long viewer) {
        Map<String, Object> c = need(find("comments", "id", num(p, "commentId")), "评论");
        long toReplyId = num(p, "toReplyId");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("id", nextId("replies", "id"));
        reply.put("commentId", num(c, "id"));
        reply.put("uid", viewer);
        reply.put("toReplyId", toReplyId);
        reply.put("content", text(p, "content"));
        reply.put("createTime", System.currentTimeMillis());
        if (toReplyId > 0) {
            need(find("replies", "id", toReplyId), "回复");
        }
        table("replies").add(reply);
        Map<String, Object> r = ok();
        r.putAll(replies(Collections.singletonList(reply), new LinkedHashSet<Long>()).get(0));
        return r;
    }

    private Map<String, Object> updateUser(Map<String, String> p, long viewer) throws IOException {
        Map<String, Object> user = find("users", "uid", viewer);
        for (String key : new String[]{"nickName", "description"}) {
            if (p.containsKey(key)) {
                user.put(key, p.get(key));
            }
        }
        for (String key : new String[]{"sex", "visible", "birthday"}) {
            if (p.containsKey(key)) {
                user.put(key, num(p, key));
            }
        }
        if (p.containsKey("headImg")) {
            user.put("headImg", mapper.readValue(p.get("headImg"), Map.class));
        }
        user.put("updateTime", System.currentTimeMillis());
        return userInfo(viewer);
    }

    /** Stores each file part and answers its URL, in the order sent. */
    private Map<String, Object> upload(String type, byte[] body) {
        String boundary = type == null ? null : type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        if (boundary == null || boundary.equals(type)) {
            return error(1, "没有上传文件");
        }
        List<Map<String, Object>> images = new ArrayList<>();
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int headStart = at + mark.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, mark, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("filename=")) {
                String fileName = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                String name = "upload" + (uploads.size() + 1) + fileName.replaceFirst("^[^.]*", "");
                byte[] data = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                uploads.put(name, data);
                images.add(image("files/" + name));
            }
            at = next;
        }
        Map<String, Object> r = ok();
        r.put("images", images);
        return r;
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] data = uploads.get(name);
        File file = new File(new File(folder, "files"), name);
        if (data == null && !name.contains("..") && file.isFile()) {
            data = Files.readAllBytes(file.toPath());
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, name.endsWith(".gif") ? "image/gif" : name.endsWith(".jpg") ? "image/jpeg" : "image/png", data);
        }
    }

    // ---- shapes sent to the app ----

    private Map<String, Object> school(Map<String, Object> s) {
        return s == null ? null : fields(s, "id", "name", "parentId", "parentName");
    }

    private Map<String, Object> board(Map<String, Object> b) {
        Map<String, Object> o = fields(b, "id", "name", "summary", "bId");
        o.put("img", url(str(b, "img")));
        List<Map<String, Object>> admins = new ArrayList<>();
        for (Object uid : (List<?>) b.get("admins")) {
            admins.add(user(find("users", "uid", ((Number) uid).longValue()), false));
        }
        o.put("adminUserBasicinfo", admins);
        return o;
    }

    private Map<String, Object> user(Map<String, Object> u, boolean detail) {
        Map<String, Object> o = fields(u, "uid", "nickName", "sex", "age", "updateTime");
        o.put("headImg", image(u.get("headImg")));
        o.put("schoolInfo", school(find("schools", "id", num(u, "schoolId"))));
        if (detail) {
            o.putAll(fields(u, "description", "birthday", "visible"));
        }
        return o;
    }

    private List<Map<String, Object>> users(Set<Long> uids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Long uid : uids) {
            Map<String, Object> u = find("users", "uid", uid);
            if (u != null) {
                out.add(user(u, false));
            }
        }
        return out;
    }

    private Map<String, Object> post(Map<String, Object> post, long viewer) {
        Map<String, Object> o = fields(post, "id", "uid", "boardId", "title", "content", "tag", "createTime");
        Map<String, Object> board = find("boards", "id", num(post, "boardId"));
        o.put("boardName", board == null ? "" : str(board, "name"));
        List<?> praisedBy = (List<?>) post.get("praisedBy");
        o.put("commentCount", where("comments", "postId", num(post, "id")).size());
        o.put("praiseCount", praisedBy.size());
        o.put("praise", contains(praisedBy, viewer));
        o.put("top", flag(post, "top"));
        o.put("official", flag(post, "official"));
        o.put("images", images(post.get("images")));
        return o;
    }

    private Map<String, Object> comment(Map<String, Object> c) {
        Map<String, Object> o = fields(c, "id", "uid", "content", "createTime");
        o.put("images", images(c.get("images")));
        return o;
    }

    /** Replies as sent, adding each author and answered author to uids. */
    private List<Map<String, Object>> replies(List<Map<String, Object>> replies, Set<Long> uids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : replies) {
            Map<String, Object> o = fields(r, "id", "commentId", "uid", "content");
            Map<String, Object> to = find("replies", "id", num(r, "toReplyId"));
            o.put("toUid", to == null ? 0L : num(to, "uid"));
            uids.add(num(r, "uid"));
            if (to != null) {
                uids.add(num(to, "uid"));
            }
            out.add(o);
        }
        return out;
    }

    private Map<String, Object> source(int type, long sourceId, long replyId, Map<String, Object> item, String title) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("type", type);
        o.put("sourceId", sourceId);
        o.put("replyId", replyId);
        o.put("uid", num(item, "uid"));
        o.put("title", title);
        o.put("content", str(item, "content"));
        o.put("createTime", num(item, "createTime"));
        return o;
    }

    private List<Map<String, Object>> images(Object list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object img : (List<?>) list) {
            out.add(image(img));
        }
        return out;
    }

    /** An image from a stored path or from the app's own image JSON. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> image(Object img) {
        Map<String, Object> o = new LinkedHashMap<>();
        if (img instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) img;
            o.put("imgSmallUrl", url(str(m, "imgSmallUrl")));
            o.put("imgBigUrl", url(str(m, "imgBigUrl")));
        } else {
            o.put("imgSmallUrl", url((String) img));
            o.put("imgBigUrl", url((String) img));
        }
        return o;
    }

    // ---- helpers ----

    private Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        r.put("msg", "");
        return r;
    }

    private Map<String, Object> error(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    private Map<String, Object> list(List<Map<String, Object>> items, Set<Long> uids) {
        Map<String, Object> r = ok();
        r.put("list", items);
        if (uids != null) {
            r.put("uBasicInfo", users(uids));
        }
        return r;
    }

    private List<Map<String, Object>> table(String name) {
        return tables.get(name);
    }

    private List<Map<String, Object>> where(String table, String key, long value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (num(row, key) == value) {
                found.add(row);
            }
        }
        return found;
    }

    private Map<String, Object> find(String table, String key, long value) {
        List<Map<String, Object>> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Posts in the boards of a school. */
    private List<Map<String, Object>> schoolPosts(long schoolId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> board : where("boards", "schoolId", schoolId)) {
            found.addAll(where("posts", "boardId", num(board, "id")));
        }
        return found;
    }

    private long nextId(String table, String key) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            max = Math.max(max, num(row, key));
        }
        return max + 1;
    }

    private static boolean contains(List<?> uids, long uid) {
        for (Object each : uids) {
            if (((Number) each).longValue() == uid) {
                return true;
            }
        }
        return false;
    }

    private int heat(Map<String, Object> post) {
        return ((List<?>) post.get("praisedBy")).size() + where("comments", "postId", num(post, "id")).size();
    }

    private static boolean isNew(Map<String, Object> post) {
        return num(post, "createTime") > System.currentTimeMillis() - DAY;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, final String key, final boolean desc) {
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = Long.compare(num(a, key), num(b, key));
                return desc ? -c : c;
            }
        });
        return rows;
    }

    private static List<Map<String, Object>> first(List<Map<String, Object>> rows, int count) {
        return new ArrayList<>(rows.subList(0, Math.min(count, rows.size())));
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
        long limit = p.containsKey("limit") ? num(p, "limit") : 15;
        long from = Math.min(rows.size(), num(p, "page") * limit);
        return new ArrayList<>(rows.subList((int) from, (int) Math.min(rows.size(), from + limit)));
    }

    /** A page of the rows, or with own set all of the viewer's rows. */
    private static List<Map<String, Object>> pageOrOwn(List<Map<String, Object>> rows, Map<String, String> p, boolean own,
            long viewer) {
        if (!own) {
            return page(rows, p);
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (num(row, "uid") == viewer) {
                found.add(row);
            }
        }
        return found;
    }

    private static Map<String, Object> fields(Map<String, Object> row, String... keys) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String key : keys) {
            o.put(key, row.get(key));
        }
        return o;
    }

    private static <T> T need(T row, String what) {
        if (row == null) {
            throw new IllegalArgumentException(what + "不存在");
        }
        return row;
    }

    private static String text(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(key + " 为空");
        }
        return value;
    }

    private static long num(Map<String, ?> row, String key) {
        Object value = row.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null || value.toString().isEmpty() ? 0 : Long.parseLong(value.toString());
    }

    private static String str(Map<String, Object> row, String key) {
        Object value = row.get(key);
        return value == null ? "" : value.toString();
    }

    private static boolean flag(Map<String, Object> row, String key) {
        return Boolean.TRUE.equals(row.get(key));
    }

    private String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    /** The uid whose token the request carries, else 0. */
    private long viewer(HttpExchange ex) {
        String uid = ex.getRequestHeaders().getFirst("uid");
        String token = ex.getRequestHeaders().getFirst("token");
        if (uid == null || token == null || !uid.matches("\\d+")) {
            return 0;
        }
        return token.equals(tokens.get(Long.parseLong(uid))) ? Long.parseLong(uid) : 0;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
