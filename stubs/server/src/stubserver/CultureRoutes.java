// Stand-in for the app's backend: the culture tab (articles) and the guoxue courses (navigation,
// course/teacher grids, teacher page, follows, course detail, likes, plays, 缘宝 purchase,
// watch-to-earn reward, the 提问/留言 lists of a course). Articles, teachers and courses come from
// seed.json ("culture", "teachers", "courses"); follows, likes, plays, purchases and rewards are kept in the store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CultureRoutes {

    private static final int PAGE_SIZE = 10;
    /** type_id of the "推荐" page, which lists every teacher and course */
    private static final int TYPE_ALL = 1;

    private CultureRoutes() {
    }

    static void register(StubServer s) {
        // ---- culture ----
        // {category_id, page} -> list envelope of {article_id, title, title_pic, add_time(ms)}
        s.route("home/first/culturelist2", call -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : call.store().seedArray("culture")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("category_id").getAsString().equals(call.param("category_id"))) {
                    rows.add(Reply.obj("article_id", str(a, "article_id"), "title", str(a, "title"),
                            "title_pic", str(a, "title_pic"), "add_time", str(a, "add_time")));
                }
            }
            return page(call.intParam("page", 1), rows);
        });

        // GET ?article_id= -> the article as an HTML page (shown in a WebView)
        s.route("home/first/culture", call -> {
            JsonObject a = find(call.store().seedArray("culture"), "article_id", call.param("article_id"));
            if (a == null) {
                return html("<html><body><p>文章不存在</p></body></html>");
            }
            return html("<html><head><meta charset=\"utf-8\"><title>" + str(a, "title") + "</title></head><body><h2>"
                    + str(a, "title") + "</h2>" + str(a, "content") + "</body></html>");
        });

        // ---- guoxue ----
        // {} -> list envelope of {type_id, name}: "推荐" then each teachers' type
        s.route("home/tradition/navigation", call -> {
            List<Object> rows = new ArrayList<>();
            rows.add(Reply.obj("type_id", TYPE_ALL, "name", "推荐"));
            List<Integer> seen = new ArrayList<>();
            for (JsonElement e : call.store().seedArray("teachers")) {
                JsonObject t = e.getAsJsonObject();
                int type = t.get("type_id").getAsInt();
                if (!seen.contains(type)) {
                    seen.add(type);
                    rows.add(Reply.obj("type_id", type, "name", str(t, "type_name")));
                }
            }
            return Reply.page(1, 1, rows);
        });

        // {uid?, type_id, page} -> teachers (is_teacher 1) then courses (is_teacher 0) of that type
        s.route("home/tradition/type1", call -> {
            int type = call.intParam("type_id", TYPE_ALL);
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : call.store().seedArray("teachers")) {
                JsonObject t = e.getAsJsonObject();
                if (type == TYPE_ALL || t.get("type_id").getAsInt() == type) {
                    rows.add(teacherRow(call, t));
                }
            }
            for (JsonElement e : call.store().seedArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (type == TYPE_ALL || c.get("type_id").getAsInt() == type) {
                    rows.add(courseRow(call, c));
                }
            }
            return page(call.intParam("page", 1), rows);
        });

        // {uid?, teacher_id} -> {imgpath, teacher_abstract, is_attention}
        s.route("home/tradition/teacherdetail", call -> {
            JsonObject t = find(call.store().seedArray("teachers"), "teacher_id", call.param("teacher_id"));
            if (t == null) {
                return Reply.fail("老师不存在");
            }
            return Reply.ok(Reply.obj("imgpath", str(t, "imgpath"), "teacher_abstract", str(t, "teacher_abstract"),
                    "is_attention", follows(call, call.param("uid"), call.param("teacher_id")) ? 1 : 0));
        });

        // {teacher_id, page, uid?} -> list envelope of the teacher's courses
        s.route("home/tradition/teachervideo1", call -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : call.store().seedArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "teacher_id").equals(call.param("teacher_id"))) {
                    rows.add(courseRow(call, c));
                }
            }
            return page(call.intParam("page", 1), rows);
        });

        // {uid, teacher_id, is_attention "1" follow / "2" unfollow}
        s.route("home/tradition/attente", call -> {
            String uid = call.param("uid");
            if (call.store().user(uid) == null) {
                return Reply.fail("请先登录");
            }
            if (find(call.store().seedArray("teachers"), "teacher_id", call.param("teacher_id")) == null) {
                return Reply.fail("老师不存在");
            }
            List<String> table = call.store().table("gukhak_follows");
            String key = uid + ":" + call.param("teacher_id");
            synchronized (table) {
                if ("1".equals(call.param("is_attention"))) {
                    if (!table.contains(key)) {
                        table.add(key);
                    }
                    return Reply.state(1, "关注成功", null);
                }
                table.remove(key);
                return Reply.state(1, "取消关注成功", null);
            }
        });

        // {video_id, uid?} -> the course detail; is_buy 1 = not bought yet (trial), 0 = free or bought
        s.route("home/tradition/videodetail", call -> {
            JsonObject c = find(call.store().seedArray("courses"), "id", call.param("video_id"));
            if (c == null) {
                return Reply.fail("视频不存在");
            }
            JsonObject t = find(call.store().seedArray("teachers"), "teacher_id", str(c, "teacher_id"));
            Map<String, Object> d = courseRow(call, c);
            d.put("videopath", str(c, "videopath"));
            d.put("video_adstract", str(c, "video_adstract"));
            d.put("teacher_id", c.get("teacher_id").getAsInt());
            d.put("avartar", t == null ? "" : str(t, "imgpath"));
            d.put("is_attention", t != null && follows(call, call.param("uid"), str(c, "teacher_id")) ? 1 : 0);
            d.put("is_buy", bought(call, call.param("uid"), c) ? 0 : 1);
            return Reply.ok(d);
        });

        // {uid?, page, video_id} -> other courses of the same teacher; state 0 when there are none
        s.route("home/tradition/videorelate1", call -> {
            JsonObject c = find(call.store().seedArray("courses"), "id", call.param("video_id"));
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : call.store().seedArray("courses")) {
                JsonObject o = e.getAsJsonObject();
                if (c != null && o != c && str(o, "teacher_id").equals(str(c, "teacher_id"))) {
                    rows.add(courseRow(call, o));
                }
            }
            int page = call.intParam("page", 1);
            Map<String, Object> reply = page(page, rows);
            if (((List<?>) reply.get("data")).isEmpty()) {
                reply.put("state", 0);
                reply.put("msg", "没有更多了");
            }
            return reply;
        });

        // operation 1 {video_id}: one more play; operation 2 {video_id, uid}: like (once per user)
        s.route("home/tradition/operate", call -> {
            String vid = call.param("video_id");
            if (find(call.store().seedArray("courses"), "id", vid) == null) {
                return Reply.fail("视频不存在");
            }
            if ("1".equals(call.param("operation"))) {
                List<String> plays = call.store().table("gukhak_plays");
                synchronized (plays) {
                    plays.add(vid);
                }
                return Reply.state(1, "", null);
            }
            String uid = call.param("uid");
            if (call.store().user(uid) == null) {
                return Reply.fail("请先登录");
            }
            List<String> likes = call.store().table("gukhak_likes");
            synchronized (likes) {
                if (likes.contains(uid + ":" + vid)) {
                    return Reply.fail("已经赞过该视频了");
                }
                likes.add(uid + ":" + vid);
            }
            return Reply.state(1, "点赞成功", null);
        });

        // {video_id, uid, teacher_id}: who is watching now (kept, not shown anywhere in the app)
        s.route("teacher/teacher/insertonlinenumber", call -> {
            List<String> online = call.store().table("gukhak_online");
            synchronized (online) {
                online.add(call.param("uid") + ":" + call.param("video_id"));
            }
            return Reply.state(1, "", null);
        });

        // {video_id, uid, amount}: buys the course with 缘宝 at the catalogue price (the posted amount
        // is not trusted); refused without enough balance
        s.route("home/tradition/payvideo", call -> {
            String uid = call.param("uid");
            JsonObject c = find(call.store().seedArray("courses"), "id", call.param("video_id"));
            if (c == null) {
                return Reply.fail("视频不存在");
            }
            if (call.store().user(uid) == null) {
                return Reply.fail("请先登录");
            }
            if (bought(call, uid, c)) {
                return Reply.state(1, "已购买", null);
            }
            int price = (int) Math.ceil(c.get("classprice").getAsDouble());
            if (!call.store().charge(uid, price, "购买国学视频《" + str(c, "title") + "》")) {
                return Reply.state(0, "缘宝余额不足", Reply.obj("amount", price));
            }
            List<String> buys = call.store().table("gukhak_buys");
            synchronized (buys) {
                buys.add(uid + ":" + str(c, "id"));
            }
            return Reply.state(1, "购买成功", null);
        });

        // {phone, uid, vid}: the watch-to-earn reward, once per user and course; the phone must be the user's
        s.route("home/offer/sendintegral", call -> {
            String uid = call.param("uid");
            Store.User u = call.store().user(uid);
            if (u == null || u.phone == null || !u.phone.equals(call.param("phone"))) {
                return Reply.fail("请先绑定手机");
            }
            if (find(call.store().seedArray("courses"), "id", call.param("vid")) == null) {
                return Reply.fail("视频不存在");
            }
            List<String> rewards = call.store().table("gukhak_rewards");
            synchronized (rewards) {
                if (rewards.contains(uid + ":" + call.param("vid"))) {
                    return Reply.fail("该课程已领取过奖励");
                }
                rewards.add(uid + ":" + call.param("vid"));
            }
            return Reply.state(1, "领取成功", null);
        });

        // 提问 / 留言 lists of a course: {uid?, video_id, page} -> list envelope of the threads / comments
        // kept for that course (tables "gukhak_answers": {video_id, map:[...]}, "gukhak_asks": one
        // GXVideoAskBean each, with video_id); state 0 when there are none (yet)
        for (String path : new String[]{"home/tradition/videoanswer", "home/tradition/videoanswer1"}) {
            s.route(path, call -> videoRows(call, "gukhak_answers"));
        }
        for (String path : new String[]{"home/tradition/videoask", "home/tradition/videoask1"}) {
            s.route(path, call -> videoRows(call, "gukhak_asks"));
        }
    }

    // ---- helpers ----

    private static Map<String, Object> videoRows(Call call, String tableName) {
        List<Map<String, Object>> table = call.store().table(tableName);
        List<Object> rows = new ArrayList<>();
        synchronized (table) {
            for (Map<String, Object> r : table) {
                if (String.valueOf(r.get("video_id")).equals(call.param("video_id"))) {
                    rows.add(r);
                }
            }
        }
        Map<String, Object> reply = page(call.intParam("page", 1), rows);
        if (((List<?>) reply.get("data")).isEmpty()) {
            reply.put("state", 0);
            reply.put("msg", "没有更多了");
        }
        return reply;
    }

    private static Map<String, Object> page(int page, List<Object> rows) {
        int total = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(rows.size(), (Math.max(page, 1) - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        return Reply.page(page, total, new ArrayList<>(rows.subList(from, to)));
    }

    private static Reply.Raw html(String body) {
        return Reply.raw("text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static boolean follows(Call call, String uid, String teacherId) {
        List<String> table = call.store().table("gukhak_follows");
        synchronized (table) {
            return !uid.isEmpty() && table.contains(uid + ":" + teacherId);
        }
    }

    private static boolean bought(Call call, String uid, JsonObject course) {
        if (course.get("classprice").getAsDouble() <= 0) {
            return true;
        }
        List<String> buys = call.store().table("gukhak_buys");
        synchronized (buys) {
            return !uid.isEmpty() && buys.contains(uid + ":" + str(course, "id"));
        }
    }

    private static int count(Call call, String table, String suffix) {
        List<String> rows = call.store().table(table);
        int n = 0;
        synchronized (rows) {
            for (String r : rows) {
                if (r.equals(suffix) || r.endsWith(":" + suffix)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A GukhakListBean course row (is_teacher 0). */
    private static Map<String, Object> courseRow(Call call, JsonObject c) {
        String id = str(c, "id");
        JsonObject t = find(call.store().seedArray("teachers"), "teacher_id", str(c, "teacher_id"));
        List<String> likes = call.store().table("gukhak_likes");
        boolean liked;
        synchronized (likes) {
            liked = likes.contains(call.param("uid") + ":" + id);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.get("id").getAsInt());
        m.put("is_teacher", 0);
        m.put("type", c.get("type").getAsInt());
        m.put("title", str(c, "title"));
        m.put("name", t == null ? "" : str(t, "name"));
        m.put("videoimg", str(c, "videoimg"));
        m.put("classprice", c.get("classprice").getAsDouble());
        m.put("longtime", str(c, "longtime"));
        m.put("plays", count(call, "gukhak_plays", id));
        m.put("likes", count(call, "gukhak_likes", id));
        m.put("is_like", liked ? 1 : 0);
        m.put("is_jia", 0);
        return m;
    }

    /** A GukhakListBean teacher row (is_teacher 1); "class" is the number of the teacher's courses. */
    private static Map<String, Object> teacherRow(Call call, JsonObject t) {
        int courses = 0;
        for (JsonElement e : call.store().seedArray("courses")) {
            if (str(e.getAsJsonObject(), "teacher_id").equals(str(t, "teacher_id"))) {
                courses++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.get("teacher_id").getAsInt());
        m.put("is_teacher", 1);
        m.put("name", str(t, "name"));
        m.put("imgpath", str(t, "imgpath"));
        m.put("class", courses);
        m.put("keyword1", str(t, "keyword1"));
        m.put("keyword2", str(t, "keyword2"));
        m.put("keyword3", str(t, "keyword3"));
        m.put("is_update", t.get("is_update").getAsInt());
        m.put("is_jia", t.get("is_jia").getAsInt());
        m.put("plays", 0);
        return m;
    }
}
