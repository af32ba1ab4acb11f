// Stand-in for the app's backend: archive books of the departed (module/archive: profile and
// biography, elegies, honours, guestbook, albums and photos) and event halls (module/eventhouse:
// entrance, introduction, albums, memorial articles with comments, remembrance guestbook, the
// altar of online worship).
//
// Data kept in the Store:
//   table "archive_bios"      biographies written in the app: cemetery_id, departed_id, content (HTML)
//   table "archive_articles"  elegies (article_type "2") and honours ("0"): article_id, cemetery_id,
//                             article_type, uid, nick_name, title, content, add_time
//   table "archive_reviews"   guestbook entries: review_id, cemetery_id, uid, nick_name, content, add_time
//   table "archive_albums"    albums: album_id, cemetery_id, uid (the creator), album_name, add_time
//   table "archive_photos"    photos: album_img_id, album_id, uid, album_img_name, path (absolute URL)
//   table "event_comments"    article comments: aid, uid, name, cont, type, addtime
//   table "event_messages"    remembrance guestbook of event halls: cemeteryid, uid, name, cont, type, addtime
// Offerings bought in an event hall sit in WorshipRoutes' table "worship_boxes" under museum_id.
// From the seed: "halls" (famous and event halls, shared with RecommendRoutes) and "eventhalls"
// (this area's section: per event hall its add_time in ms, introduction HTML, albums with photos and
// memorial articles; staff-made content).
// The departed come from WorshipRoutes' memorials (table "departed"); the owner of a memorial is its uid.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store.User;

public final class ArchiveRoutes {

    static final int PAGE_SIZE = 10;

    private ArchiveRoutes() {
    }

    static void register(StubServer s) {
        // ---- archive book ----

        // {cemetery_id, departed_id} -> {"state":1,"data":[InfoBean]} (departed of a memorial, or the
        // person of a famous hall); state 0 when there is no such departed.
        s.route("home/lzx/danganlist", call -> {
            Store st = call.store();
            String cemeteryId = call.param("cemetery_id").trim();
            String departedId = call.param("departed_id").trim();
            Map<String, Object> info = null;
            for (Map<String, Object> d : st.<Map<String, Object>>table("departed")) {
                if (String.valueOf(d.get("departed_id")).equals(departedId)
                        && String.valueOf(d.get("cemetery_id")).equals(cemeteryId)) {
                    info = Reply.obj("departed_id", d.get("departed_id"), "cemetery_id", d.get("cemetery_id"),
                            "departed_name", d.get("departed_name"), "birthday", text(d.get("birthday")),
                            "deathday", text(d.get("deathday")), "nation", text(d.get("nation")),
                            "head_portrait", text(d.get("head_portrait")), "content", "");
                }
            }
            if (info == null) {
                for (JsonElement e : st.seedArray("halls")) {
                    JsonObject h = e.getAsJsonObject();
                    if (str(h, "cemetery_id").equals(cemeteryId) && str(h, "departed_id").equals(departedId)) {
                        info = Reply.obj("departed_id", h.get("departed_id").getAsInt(), "cemetery_id", h.get("cemetery_id").getAsInt(),
                                "departed_name", str(h, "cemetery_name"), "birthday", str(h, "birthday"),
                                "deathday", str(h, "deathday"), "nation", "", "head_portrait", str(h, "head_portrait"),
                                "content", str(h, "content"));
                    }
                }
            }
            if (info == null) {
                return Reply.fail("档案不存在");
            }
            Map<String, Object> bio = bio(st, cemeteryId, departedId);
            if (bio != null) {
                info.put("content", bio.get("content"));
            }
            List<Object> rows = new ArrayList<>();
            rows.add(info);
            return Reply.ok(rows);
        });

        // {uid, content, cemetery_id, departed_id} -> STATE; only the memorial's owner writes the biography.
        s.route("home/lzx/shengping", call -> {
            Store st = call.store();
            if (!isOwner(st, call.param("uid"), call.param("cemetery_id"))) {
                return Reply.fail("没有权限");
            }
            String cemeteryId = call.param("cemetery_id").trim();
            String departedId = call.param("departed_id").trim();
            Map<String, Object> bio = bio(st, cemeteryId, departedId);
            if (bio == null) {
                bio = Reply.obj("cemetery_id", cemeteryId, "departed_id", departedId);
                st.table("archive_bios").add(bio);
            }
            bio.put("content", call.param("content"));
            return Reply.state(1, "保存成功", null);
        });

        // {cemetery_id, article_type} -> {"state":1,"data":[MessageBean]} elegies ("2") or honours ("0")
        s.route("home/lzx/zuopin", call -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : call.store().<Map<String, Object>>table("archive_articles")) {
                if (a.get("cemetery_id").equals(call.param("cemetery_id").trim())
                        && a.get("article_type").equals(call.param("article_type").trim())) {
                    rows.add(new LinkedHashMap<>(a));
                }
            }
            return Reply.ok(rows);
        });

        // {uid, cemetery_id, title, content, article_type} -> STATE
        s.route("home/lzx/zuopinadd", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            if (call.param("title").trim().isEmpty() || call.param("content").trim().isEmpty()) {
                return Reply.fail("内容不能为空");
            }
            String type = call.param("article_type").trim();
            if (!type.equals("0") && !type.equals("2")) {
                return Reply.fail("参数错误");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("article_id", String.valueOf(st.nextId("archive_article")));
            a.put("cemetery_id", call.param("cemetery_id").trim());
            a.put("article_type", type);
            a.put("uid", u.uid);
            a.put("nick_name", u.nick_name);
            a.put("title", call.param("title").trim());
            a.put("content", call.param("content").trim());
            a.put("add_time", now());
            st.table("archive_articles").add(a);
            return Reply.state(1, "添加成功", null);
        });

        // {uid, article_id, title, content} -> STATE; only the author edits.
        s.route("home/lzx/zuopinedit", call -> {
            Map<String, Object> a = row(call.store(), "archive_articles", "article_id", call.param("article_id"));
            if (a == null) {
                return Reply.fail("悼文不存在");
            }
            if (!a.get("uid").equals(call.param("uid"))) {
                return Reply.fail("没有权限");
            }
            if (call.param("title").trim().isEmpty() || call.param("content").trim().isEmpty()) {
                return Reply.fail("内容不能为空");
            }
            a.put("title", call.param("title").trim());
            a.put("content", call.param("content").trim());
            return Reply.state(1, "修改成功", null);
        });

        // {uid, article_id} -> STATE; the author or the memorial's owner deletes.
        s.route("home/lzx/zuopindel", call -> {
            Store st = call.store();
            Map<String, Object> a = row(st, "archive_articles", "article_id", call.param("article_id"));
            if (a == null) {
                return Reply.fail("悼文不存在");
            }
            if (!a.get("uid").equals(call.param("uid")) && !isOwner(st, call.param("uid"), (String) a.get("cemetery_id"))) {
                return Reply.fail("没有权限");
            }
            st.table("archive_articles").remove(a);
            return Reply.state(1, "删除成功", null);
        });

        // {cemetery_id} -> {"state":1,"data":[MessageBean]} the guestbook
        s.route("home/lzx/liuyan", call -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> r : call.store().<Map<String, Object>>table("archive_reviews")) {
                if (r.get("cemetery_id").equals(call.param("cemetery_id").trim())) {
                    rows.add(new LinkedHashMap<>(r));
                }
            }
            return Reply.ok(rows);
        });

        // {uid, cemetery_id, content} -> STATE
        s.route("home/lzx/liuyanadd", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            if (call.param("content").trim().isEmpty() || call.param("cemetery_id").trim().isEmpty()) {
                return Reply.fail("内容不能为空");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("review_id", String.valueOf(st.nextId("archive_review")));
            r.put("cemetery_id", call.param("cemetery_id").trim());
            r.put("uid", u.uid);
            r.put("nick_name", u.nick_name);
            r.put("content", call.param("content").trim());
            r.put("add_time", now());
            st.table("archive_reviews").add(r);
            return Reply.state(1, "留言成功", null);
        });

        // {uid, review_id, content} -> STATE; only the writer edits.
        s.route("home/lzx/liuyanedit", call -> {
            Map<String, Object> r = row(call.store(), "archive_reviews", "review_id", call.param("review_id"));
            if (r == null) {
                return Reply.fail("留言不存在");
            }
            if (!r.get("uid").equals(call.param("uid"))) {
                return Reply.fail("没有权限");
            }
            if (call.param("content").trim().isEmpty()) {
                return Reply.fail("内容不能为空");
            }
            r.put("content", call.param("content").trim());
            return Reply.state(1, "修改成功", null);
        });

        // {uid, review_id} -> STATE; the writer or the memorial's owner deletes.
        s.route("home/lzx/liuyandel", call -> {
            Store st = call.store();
            Map<String, Object> r = row(st, "archive_reviews", "review_id", call.param("review_id"));
            if (r == null) {
                return Reply.fail("留言不存在");
            }
            if (!r.get("uid").equals(call.param("uid")) && !isOwner(st, call.param("uid"), (String) r.get("cemetery_id"))) {
                return Reply.fail("没有权限");
            }
            st.table("archive_reviews").remove(r);
            return Reply.state(1, "删除成功", null);
        });

        // ---- archive albums ----

        // {cemetery_id} -> {"state":1,"data":[AlbumBean]}; the cover is the album's newest photo.
        s.route("home/lzx/xiangce", call -> {
            Store st = call.store();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : st.<Map<String, Object>>table("archive_albums")) {
                if (a.get("cemetery_id").equals(call.param("cemetery_id").trim())) {
                    List<Map<String, Object>> photos = photos(st, (String) a.get("album_id"));
                    String cover = photos.isEmpty() ? "" : (String) photos.get(photos.size() - 1).get("path");
                    rows.add(Reply.obj("album_id", a.get("album_id"), "album_name", a.get("album_name"), "path", cover,
                            "cemetery_id", a.get("cemetery_id"), "add_time", a.get("add_time"),
                            "count", String.valueOf(photos.size()), "type", "1",
                            "frontcover_id", photos.isEmpty() ? "" : photos.get(photos.size() - 1).get("album_img_id"),
                            "hall_id", ""));
                }
            }
            return Reply.ok(rows);
        });

        // {uid, album_name, cemetery_id} -> {"state":1,"data":{album_id}}; state 0 "没有权限" (with data)
        // for anyone but the memorial's owner.
        s.route("home/lzx/xiangcejia", call -> {
            Store st = call.store();
            if (!isOwner(st, call.param("uid"), call.param("cemetery_id"))) {
                return Reply.state(0, "没有权限", Reply.obj());
            }
            if (call.param("album_name").trim().isEmpty()) {
                return Reply.state(2, "请输入相册名称", Reply.obj());
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("album_id", String.valueOf(st.nextId("archive_album")));
            a.put("cemetery_id", call.param("cemetery_id").trim());
            a.put("uid", call.param("uid"));
            a.put("album_name", call.param("album_name").trim());
            a.put("add_time", now());
            st.table("archive_albums").add(a);
            return Reply.state(1, "创建成功", Reply.obj("album_id", a.get("album_id")));
        });

        // {album_id} -> {"state":1,"data":[PhotoBean]}
        s.route("home/lzx/xiangcenei", call -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> p : photos(call.store(), call.param("album_id").trim())) {
                rows.add(Reply.obj("album_img_id", p.get("album_img_id"), "path", p.get("path")));
            }
            return Reply.ok(rows);
        });

        // {uid, album_id, album_img_name, path} -> STATE; only the memorial's owner adds photos.
        s.route("home/lzx/photoadd", call -> {
            Store st = call.store();
            Map<String, Object> a = row(st, "archive_albums", "album_id", call.param("album_id"));
            if (a == null) {
                return Reply.fail("相册不存在");
            }
            if (!isOwner(st, call.param("uid"), (String) a.get("cemetery_id"))) {
                return Reply.fail("没有权限");
            }
            String path = call.param("path").trim();
            if (path.isEmpty() || path.equals("null")) {
                return Reply.fail("图片地址错误");
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("album_img_id", String.valueOf(st.nextId("archive_photo")));
            p.put("album_id", a.get("album_id"));
            p.put("uid", call.param("uid"));
            p.put("album_img_name", call.param("album_img_name"));
            p.put("path", WorshipRoutes.address(path));   // the album lists full addresses
            st.table("archive_photos").add(p);
            return Reply.state(1, "添加成功", null);
        });

        // {album_img_id, uid} -> {"state":1} or {"state":0,"msg":..}; only the memorial's owner deletes.
        s.route("home/lzx/xiangcedel", call -> {
            Store st = call.store();
            Map<String, Object> p = row(st, "archive_photos", "album_img_id", call.param("album_img_id"));
            if (p == null) {
                return Reply.fail("照片不存在");
            }
            Map<String, Object> a = row(st, "archive_albums", "album_id", (String) p.get("album_id"));
            if (a == null || !isOwner(st, call.param("uid"), (String) a.get("cemetery_id"))) {
                return Reply.fail("没有权限删除该照片");
            }
            st.table("archive_photos").remove(p);
            return Reply.state(1, "删除成功", null);
        });

        // ---- event halls ----

        // {type "1", cemeteryid} -> {"state":1,"data":[EventBean]} with add_time in ms (digits)
        s.route("home/cemsss/cemetery", call -> {
            Store st = call.store();
            JsonObject h = eventHall(st, call.param("cemeteryid"));
            if (h == null) {
                return Reply.fail("事件馆不存在");
            }
            List<Object> rows = new ArrayList<>();
            rows.add(eventBean(st, h, str(h, "content")));
            return Reply.ok(rows);
        });

        // {type "1", cemeteryid} -> {"state":1,"data":[EventBean]} with the introduction HTML as content
        s.route("home/cemsss/cemeterycontent", call -> {
            Store st = call.store();
            JsonObject h = eventHall(st, call.param("cemeteryid"));
            if (h == null) {
                return Reply.fail("事件馆不存在");
            }
            JsonObject more = eventMore(st, str(h, "cemetery_id"));
            List<Object> rows = new ArrayList<>();
            rows.add(eventBean(st, h, more == null ? "<p>" + str(h, "content") + "</p>" : str(more, "introduce")));
            return Reply.ok(rows);
        });

        // {page, cemeteryid, type} -> bare array [{album_id, album_name, path (relative)}]
        s.route("home/cemsss/albumlist", call -> {
            List<Object> rows = new ArrayList<>();
            JsonObject more = eventMore(call.store(), call.param("cemeteryid"));
            if (more != null) {
                for (JsonElement e : more.getAsJsonArray("albums")) {
                    JsonObject a = e.getAsJsonObject();
                    rows.add(Reply.obj("album_id", str(a, "album_id"), "album_name", str(a, "album_name"), "path", str(a, "path")));
                }
            }
            return pageOf(rows, call.intParam("page", 1));
        });

        // {page, albumid} -> bare array [{album_img_id, path ("/...")}]
        s.route("home/cemsss/albumimg", call -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement h : call.store().seedArray("eventhalls")) {
                for (JsonElement e : h.getAsJsonObject().getAsJsonArray("albums")) {
                    JsonObject a = e.getAsJsonObject();
                    if (str(a, "album_id").equals(call.param("albumid").trim())) {
                        for (JsonElement p : a.getAsJsonArray("photos")) {
                            rows.add(p);
                        }
                    }
                }
            }
            return pageOf(rows, call.intParam("page", 1));
        });

        // {page, cemeteryid, type "2"} -> bare array [{article_id, title, time}]
        s.route("home/cemsss/cemeteryarticle", call -> {
            List<Object> rows = new ArrayList<>();
            JsonObject more = eventMore(call.store(), call.param("cemeteryid"));
            if (more != null) {
                for (JsonElement e : more.getAsJsonArray("articles")) {
                    JsonObject a = e.getAsJsonObject();
                    rows.add(Reply.obj("article_id", str(a, "article_id"), "title", str(a, "title"), "time", str(a, "time")));
                }
            }
            return pageOf(rows, call.intParam("page", 1));
        });

        // {article_id} -> top-level {"type":int,"summary":HTML}; {} when there is no such article
        s.route("home/cemsss/article", call -> {
            JsonObject a = article(call.store(), call.param("article_id"));
            if (a == null) {
                return Reply.obj();
            }
            return Reply.obj("article_id", str(a, "article_id"), "title", str(a, "title"),
                    "type", a.get("type").getAsInt(), "summary", str(a, "summary"));
        });

        // {aid, page} -> {"status":1,"res":[{name, cont, addtime}]} (newest first)
        s.route("home/cemsss/commentlist", call -> {
            if (article(call.store(), call.param("aid")) == null) {
                return Reply.obj("status", 0, "res", Reply.emptyList());
            }
            List<Object> rows = newestFirst(call.store(), "event_comments", "aid", call.param("aid"));
            return Reply.obj("status", 1, "res", pageOf(rows, call.intParam("page", 1)));
        });

        // {aid, uid, content, type} -> STATE
        s.route("home/cemsss/insercomment", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            if (article(st, call.param("aid")) == null) {
                return Reply.fail("文章不存在");
            }
            if (call.param("content").trim().isEmpty()) {
                return Reply.fail("评论不能为空");
            }
            st.table("event_comments").add(Reply.obj("aid", call.param("aid").trim(), "uid", u.uid, "name", u.nick_name,
                    "cont", call.param("content").trim(), "type", call.param("type"), "addtime", now()));
            return Reply.state(1, "评论成功", null);
        });

        // {cemeteryid, page} -> {"state":1,"res":[{name, cont, addtime "yyyy-MM-dd HH:mm:ss"}]} (newest first)
        s.route("home/cemsss/messagelist", call -> {
            if (eventHall(call.store(), call.param("cemeteryid")) == null) {
                return Reply.fail("事件馆不存在");
            }
            List<Object> rows = newestFirst(call.store(), "event_messages", "cemeteryid", call.param("cemeteryid"));
            Map<String, Object> m = Reply.state(1, "", null);
            m.put("res", pageOf(rows, call.intParam("page", 1)));
            return m;
        });

        // {uid, cemeteryid, content, type "22"} -> STATE
        s.route("home/cemsss/leavingamessage", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            if (eventHall(st, call.param("cemeteryid")) == null) {
                return Reply.fail("事件馆不存在");
            }
            if (call.param("content").trim().isEmpty()) {
                return Reply.fail("留言不能为空");
            }
            st.table("event_messages").add(Reply.obj("cemeteryid", call.param("cemeteryid").trim(), "uid", u.uid,
                    "name", u.nick_name, "cont", call.param("content").trim(), "type", call.param("type"), "addtime", now()));
            return Reply.state(1, "留言成功", null);
        });

        // {living_template_id "1", museum_id} -> {"state":1,"data":[WorshipBoxBean]}: the offerings bought
        // in this event hall (home/offer/shengjimai), still in time
        s.route("home/three/shengfeizhan", call -> {
            List<Object> rows = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Map<String, Object> b : call.store().<Map<String, Object>>table("worship_boxes")) {
                if (call.param("museum_id").trim().equals(b.get("museum_id")) && !Boolean.TRUE.equals(b.get("burnt"))
                        && ((Number) b.get("end_ms")).longValue() > now) {
                    rows.add(Reply.obj("box_id", String.valueOf(b.get("box_id")), "offering_id", b.get("offering_id"),
                            "offering_img", b.get("offering_img"), "offering_name", b.get("offering_name"),
                            "category_id", String.valueOf(b.get("category_id")), "sec_category_id", "",
                            "axis_x", b.get("axis_x"), "axis_y", b.get("axis_y"), "axis_z", b.get("axis_z"),
                            "price", String.valueOf(b.get("price")), "uid", b.get("uid"), "cemetery_id", b.get("museum_id"),
                            "is_show", "1", "add_time", b.get("start_time"), "end_time", b.get("end_time"),
                            "guestbook", "", "nick_name", b.get("nick_name")));
                }
            }
            return Reply.page(1, 1, rows);
        });

        // {box_id, axis_x, axis_y, offering_id, museum_id} -> STATE; the offering keeps its new place.
        s.route("home/offer/shenggaibiao", call -> {
            for (Map<String, Object> b : call.store().<Map<String, Object>>table("worship_boxes")) {
                if (String.valueOf(b.get("box_id")).equals(call.param("box_id").trim())
                        && call.param("museum_id").trim().equals(b.get("museum_id"))) {
                    b.put("axis_x", floatParam(call, "axis_x"));
                    b.put("axis_y", floatParam(call, "axis_y"));
                    return Reply.state(1, "", null);
                }
            }
            return Reply.fail("祭品不存在");
        });
    }

    // ---- helpers ----

    /** True when uid is the owner of the memorial with that cemetery id. */
    private static boolean isOwner(Store st, String uid, String cemeteryId) {
        if (uid == null || uid.isEmpty() || cemeteryId == null) {
            return false;
        }
        Map<String, Object> m = WorshipRoutes.memorial(st, cemeteryId);
        return m != null && uid.equals(String.valueOf(m.get("uid")));
    }

    private static Map<String, Object> bio(Store st, String cemeteryId, String departedId) {
        for (Map<String, Object> b : st.<Map<String, Object>>table("archive_bios")) {
            if (b.get("cemetery_id").equals(cemeteryId) && b.get("departed_id").equals(departedId)) {
                return b;
            }
        }
        return null;
    }

    private static Map<String, Object> row(Store st, String table, String key, String value) {
        for (Map<String, Object> r : st.<Map<String, Object>>table(table)) {
            if (String.valueOf(r.get(key)).equals(value == null ? "" : value.trim())) {
                return r;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> photos(Store st, String albumId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : st.<Map<String, Object>>table("archive_photos")) {
            if (p.get("album_id").equals(albumId)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The seed's event hall (type 1) with that id, null when none. */
    private static JsonObject eventHall(Store st, String cemeteryId) {
        for (JsonElement e : st.seedArray("halls")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("type").getAsInt() == 1 && str(h, "cemetery_id").equals(cemeteryId.trim())) {
                return h;
            }
        }
        return null;
    }

    /** This area's seed entry of the event hall (add_time, introduction, albums, articles). */
    private static JsonObject eventMore(Store st, String cemeteryId) {
        for (JsonElement e : st.seedArray("eventhalls")) {
            if (str(e.getAsJsonObject(), "cemetery_id").equals(cemeteryId.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, Object> eventBean(Store st, JsonObject h, String content) {
        JsonObject more = eventMore(st, str(h, "cemetery_id"));
        return Reply.obj("cemetery_id", h.get("cemetery_id").getAsInt(), "cemetery_name", str(h, "cemetery_name"),
                "content", content, "departed_name", str(h, "cemetery_name"), "head_portrait", str(h, "head_portrait"),
                "birthday", str(h, "birthday"), "birthplace", "", "eventeffect", str(h, "eventeffect"),
                "add_time", more == null ? "0" : str(more, "add_time"), "uid", 1001);
    }

    private static JsonObject article(Store st, String articleId) {
        for (JsonElement h : st.seedArray("eventhalls")) {
            for (JsonElement e : h.getAsJsonObject().getAsJsonArray("articles")) {
                if (str(e.getAsJsonObject(), "article_id").equals(articleId.trim())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** {name, cont, addtime} rows of the table whose key equals value, newest first. */
    private static List<Object> newestFirst(Store st, String table, String key, String value) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : st.<Map<String, Object>>table(table)) {
            if (r.get(key).equals(value.trim())) {
                rows.add(0, Reply.obj("name", r.get("name"), "cont", r.get("cont"), "addtime", r.get("addtime")));
            }
        }
        return rows;
    }

    private static List<Object> pageOf(List<Object> all, int page) {
        int p = Math.max(1, page);
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static float floatParam(Call call, String name) {
        try {
            return Float.parseFloat(call.param(name).trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
