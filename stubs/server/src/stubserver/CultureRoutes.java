// Stand-in for the app's backend: the culture tab (articles) and the guoxue courses (navigation,
// course/teacher grids, teacher page, follows, course detail, likes, plays, 缘宝 purchase,
// watch-to-earn reward, 提问/追问 and 留言 of a course, the 一起学 course page and its feed). Articles,
// teachers and courses come from seed.json ("culture", "teachers", "courses"); follows, likes, plays,
// purchases, rewards, questions, comments and posts are kept in the store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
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

        // ---- 提问 (questions and their 追问) and 留言 (comments) of a course or a together course ----
        // Tables: "gukhak_asks" one 留言 each {id, video_id, uid, comment, time}; "gukhak_answers" one
        // question or 追问 each {answer_id (its thread), reply_id, video_id, uid, comment, time}. Rows
        // name the poster by the user's current nick name and portrait. Nobody here is a teacher, so
        // no row carries a reply and none can be answered (is_reply 0). The app's delete requests
        // carry no uid, so a delete is taken by id alone.

        // 留言 {uid, video_id, comment}
        s.route("home/tradition/comment", call -> {
            String refused = refused(call, call.param("comment"));
            if (refused != null) {
                return Reply.fail(refused);
            }
            long id = call.store().nextId("gukhak_ask");
            call.store().<Map<String, Object>>table("gukhak_asks").add(Reply.obj("id", id,
                    "video_id", call.param("video_id"), "uid", call.param("uid").trim(),
                    "comment", call.param("comment").trim(), "time", System.currentTimeMillis()));
            return Reply.state(1, "评论成功", Reply.obj("id", id));
        });

        // 提问 {uid, video_id, comment, answer_id "", reply_id ""}; 追问 on one's own thread when
        // answer_id/reply_id name an entry of it -> AddAskBean {reply_id, time}
        s.route("home/tradition/addcomment", call -> {
            String uid = call.param("uid").trim();
            String refused = refused(call, call.param("comment"));
            if (refused != null) {
                return Reply.fail(refused);
            }
            List<Map<String, Object>> table = call.store().table("gukhak_answers");
            String answerId = call.param("answer_id").trim();
            if (answerId.isEmpty()) {
                answerId = String.valueOf(call.store().nextId("gukhak_answer"));
            } else {
                List<Map<String, Object>> thread = thread(table, answerId);
                if (thread.isEmpty() || !thread.get(0).get("video_id").equals(call.param("video_id"))
                        || entry(thread, call.param("reply_id").trim()) == null) {
                    return Reply.fail("提问不存在");
                }
                if (!uid.equals(thread.get(0).get("uid"))) {
                    return Reply.fail("只能追问自己的提问");
                }
            }
            String replyId = String.valueOf(call.store().nextId("gukhak_reply"));
            long time = System.currentTimeMillis();
            table.add(Reply.obj("answer_id", answerId, "reply_id", replyId, "video_id", call.param("video_id"),
                    "uid", uid, "comment", call.param("comment").trim(), "time", time));
            return Reply.state(1, "提问成功", Reply.obj("reply_id", replyId, "time", String.valueOf(time)));
        });

        // {uid?, video_id, page} -> GXVideoAskBean rows, newest first; state 0 when there are none
        for (String path : new String[]{"home/tradition/videoask", "home/tradition/videoask1"}) {
            s.route(path, call -> {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> r : call.store().<Map<String, Object>>table("gukhak_asks")) {
                    if (r.get("video_id").equals(call.param("video_id"))) {
                        Map<String, Object> row = talkRow(call, r);
                        row.put("id", r.get("id"));
                        rows.add(0, row);
                    }
                }
                return listed(call, rows);
            });
        }

        // {uid?, video_id, page} -> AskAdditionalBean.DataBean rows {map: the question, then its
        // 追问}, newest thread first; is_add marks the last entry of one's own thread
        for (String path : new String[]{"home/tradition/videoanswer", "home/tradition/videoanswer1"}) {
            s.route(path, call -> {
                Map<Object, List<Object>> threads = new LinkedHashMap<>();
                for (Map<String, Object> r : call.store().<Map<String, Object>>table("gukhak_answers")) {
                    if (r.get("video_id").equals(call.param("video_id"))) {
                        Map<String, Object> row = talkRow(call, r);
                        row.put("answer_id", r.get("answer_id"));
                        row.put("reply_id", r.get("reply_id"));
                        row.put("is_add", 0);
                        threads.computeIfAbsent(r.get("answer_id"), k -> new ArrayList<>()).add(row);
                    }
                }
                List<Object> rows = new ArrayList<>();
                for (List<Object> map : threads.values()) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> last = (Map<String, Object>) map.get(map.size() - 1);
                    last.put("is_add", last.get("is_delcomment"));
                    rows.add(0, Reply.obj("map", map));
                }
                return listed(call, rows);
            });
        }

        // {ask_id}: deletes a 留言
        s.route("home/tradition/deletecomment", call -> {
            boolean gone = call.store().<Map<String, Object>>table("gukhak_asks")
                    .removeIf(r -> String.valueOf(r.get("id")).equals(call.param("ask_id").trim()));
            return gone ? Reply.state(1, "删除成功", null) : Reply.fail("留言不存在");
        });

        // {answer_id, reply_id}: deletes a 追问, or the whole thread when it names the question
        s.route("home/tradition/adddeletecomment", call -> {
            List<Map<String, Object>> table = call.store().table("gukhak_answers");
            List<Map<String, Object>> thread = thread(table, call.param("answer_id").trim());
            Map<String, Object> e = entry(thread, call.param("reply_id").trim());
            if (e == null) {
                return Reply.fail("提问不存在");
            }
            table.removeAll(e == thread.get(0) ? thread : Collections.singletonList(e));
            return Reply.state(1, "删除成功", null);
        });

        // ---- 一起学 (a together course: type 1) ----
        // {video_id, uid?} -> TogetherDetailBean; is_ask 1: the course is open (there is no schedule
        // here); is_publish 1: the user may post (free or bought)
        s.route("home/tradition/videodetail1", call -> {
            JsonObject c = find(call.store().seedArray("courses"), "id", call.param("video_id"));
            if (c == null) {
                return Reply.fail("视频不存在");
            }
            Map<String, Object> d = courseRow(call, c);
            d.put("video_adstract", str(c, "video_adstract"));
            d.put("is_attention", follows(call, call.param("uid"), str(c, "teacher_id")) ? 1 : 0);
            d.put("is_publish", bought(call, call.param("uid"), c) ? 1 : 0);
            d.put("is_ask", 1);
            return Reply.ok(d);
        });

        // {uid, video_id, type 1 text / 2 video / 3 voice, publish (the text or the uploaded path),
        // longtime?, videoimg?}: a post to the course's feed (table "gukhak_publish")
        s.route("home/tradition/publish", call -> {
            String refused = refused(call, call.param("publish"));
            int type = call.intParam("type", 0);
            if (refused == null && (type < 1 || type > 3)) {
                refused = "发布类型有误";
            }
            if (refused == null && !bought(call, call.param("uid"),
                    find(call.store().seedArray("courses"), "id", call.param("video_id")))) {
                refused = "请先购买课程";
            }
            if (refused != null) {
                return Reply.fail(refused);
            }
            long id = call.store().nextId("gukhak_publish");
            call.store().<Map<String, Object>>table("gukhak_publish").add(Reply.obj("id", id,
                    "video_id", call.param("video_id"), "uid", call.param("uid").trim(), "type", type,
                    "publish", call.param("publish").trim(), "longtime", call.param("longtime"),
                    "videoimg", call.param("videoimg"), "time", System.currentTimeMillis()));
            return Reply.state(1, "发布成功", Reply.obj("id", id));
        });

        // {video_id, uid?} -> the feed as TogetherBean rows, oldest first (the page scrolls to the
        // end); is_height "1" for videos: the app's recorder makes them 360x480
        s.route("home/tradition/getpublish", call -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> r : call.store().<Map<String, Object>>table("gukhak_publish")) {
                if (r.get("video_id").equals(call.param("video_id"))) {
                    Store.User u = call.store().user((String) r.get("uid"));
                    rows.add(Reply.obj("avartar", u == null ? "" : u.head_portrait,
                            "add_time", String.valueOf(r.get("time")), "name", u == null ? "" : u.nick_name,
                            "type", r.get("type"), "publish", r.get("publish"),
                            "is_height", Integer.valueOf(2).equals(r.get("type")) ? "1" : "0",
                            "longtime", r.get("longtime"), "videoimg", r.get("videoimg")));
                }
            }
            return Reply.page(1, 1, rows);
        });
    }

    // ---- helpers ----

    /** Why a 留言/提问/post of the request's uid on its video_id is refused; null when it is taken. */
    private static String refused(Call call, String text) {
        if (call.store().user(call.param("uid")) == null) {
            return "请先登录";
        }
        if (find(call.store().seedArray("courses"), "id", call.param("video_id")) == null) {
            return "视频不存在";
        }
        return text.trim().isEmpty() ? "请输入内容!" : null;
    }

    /** The fields a 留言 row and a 提问 entry share, for the viewer named by the request's uid. */
    private static Map<String, Object> talkRow(Call call, Map<String, Object> r) {
        Store.User u = call.store().user((String) r.get("uid"));
        JsonObject c = find(call.store().seedArray("courses"), "id", (String) r.get("video_id"));
        JsonObject t = c == null ? null : find(call.store().seedArray("teachers"), "teacher_id", str(c, "teacher_id"));
        return Reply.obj("nick_name", u == null ? "" : u.nick_name, "head_portrait", u == null ? "" : u.head_portrait,
                "comment", r.get("comment"), "comment_time", String.valueOf(r.get("time")),
                "reply", "", "reply_time", "", "reply_voice", Reply.emptyList(),
                "teacher_name", t == null ? "" : str(t, "name"), "teacher_avartar", t == null ? "" : str(t, "imgpath"),
                "is_delcomment", r.get("uid").equals(call.param("uid").trim()) ? 1 : 0, "is_reply", 0, "is_delreply", 0);
    }

    /** The entries of a 提问 thread, question first. */
    private static List<Map<String, Object>> thread(List<Map<String, Object>> table, String answerId) {
        List<Map<String, Object>> thread = new ArrayList<>();
        for (Map<String, Object> r : table) {
            if (r.get("answer_id").equals(answerId)) {
                thread.add(r);
            }
        }
        return thread;
    }

    private static Map<String, Object> entry(List<Map<String, Object>> thread, String replyId) {
        for (Map<String, Object> r : thread) {
            if (r.get("reply_id").equals(replyId)) {
                return r;
            }
        }
        return null;
    }

    /** A page of list rows; state 0 "没有更多了" when the page is empty. */
    private static Map<String, Object> listed(Call call, List<Object> rows) {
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
