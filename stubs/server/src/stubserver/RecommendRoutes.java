// Stand-in for the app's backend: the night tab 推荐 (module/recommend), search (module/search) and
// QR scan (module/scan). Recommended memorials and living halls are what users created (tables
// "memorials", written by WorshipRoutes, and "living_halls", written by LivingRoutes); event and
// famous halls are staff-made, from the seed's "halls" section:
//   [{cemetery_id, type (0 famous, 1 event), cemetery_name, content, eventeffect, birthday, deathday,
//     head_portrait, departed_id, code_id}]
// Collecting a memorial (xing1) or a living hall (xing2) is a follow kept by PersonalRoutes (type 1 / 3),
// so it shows in the user's collections.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store.User;

public final class RecommendRoutes {

    static final int PAGE_SIZE = 10;

    private RecommendRoutes() {
    }

    static void register(StubServer s) {
        // {page, uid?} -> flat page of RecommendMemorialBean: users' memorials, newest first;
        // is_recommend 1 when uid collected it, cemetery_hao = how many users collected it.
        s.route("home/choose/procemetery", call -> {
            Store st = call.store();
            List<Object> rows = new ArrayList<>();
            List<Map<String, Object>> all = memorials(st);
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, Object> m = all.get(i);
                String id = String.valueOf(num(m.get("cemetery_id")));
                Map<String, Object> hall = hallOf(st, id);
                User owner = st.user(String.valueOf(m.get("uid")));
                rows.add(Reply.obj("cemetery_id", num(m.get("cemetery_id")),
                        "is_recommend", followed(st, call.param("uid"), 1, "cemetery_id", id) ? 1 : 0,
                        "museum_id", hall == null ? 0 : num(hall.get("museum_id")),
                        "cemetery_hao", String.valueOf(followers(st, 1, "cemetery_id", id)),
                        "cemetery_name", m.get("cemetery_name"),
                        "uid", num(m.get("uid")),
                        "visits", num(m.get("visits")),
                        "nick_name", owner == null ? "" : owner.nick_name,
                        "living_template_id", hall == null ? 0 : num(hall.get("living_template_id")),
                        "departed", departed(m)));
            }
            return page(call.intParam("page", 1), rows);
        });

        // {uid, cemetery_id} (recommend list) or {uid, cemeteryid} (scan) -> state 1 when the
        // memorial is (or already was) in the user's collection.
        s.route("home/userinfo/xing1", call -> {
            Store st = call.store();
            if (st.user(call.param("uid")) == null) {
                return Reply.fail("请先登录");
            }
            String id = call.has("cemetery_id") ? call.param("cemetery_id") : call.param("cemeteryid");
            Map<String, Object> m = memorial(st, id);
            JsonObject h = m == null ? seedHall(st, id) : null;
            if (m == null && h == null) {
                return Reply.fail("纪念馆不存在");
            }
            if (followed(st, call.param("uid"), 1, "cemetery_id", id)) {
                return Reply.state(1, "已收藏", null);
            }
            Map<String, Object> item;
            if (m != null) {
                List<Object> departed = departed(m);
                @SuppressWarnings("unchecked")
                Map<String, Object> first = departed.isEmpty() ? Reply.obj() : (Map<String, Object>) departed.get(0);
                Map<String, Object> hall = hallOf(st, id);
                item = Reply.obj("cemetery_id", id, "cemetery_name", m.get("cemetery_name"),
                        "museum_id", hall == null ? "0" : String.valueOf(hall.get("museum_id")),
                        "living_template_id", hall == null ? 0 : num(hall.get("living_template_id")),
                        "visits", String.valueOf(num(m.get("visits"))), "head_portrait", first.get("head_portrait"),
                        "birthday", first.get("birthday"), "deathday", first.get("deathday"),
                        "departed_id", String.valueOf(first.get("departed_id")),
                        "single_double", Math.max(1, departed.size()), "departed", departed);
            } else {
                item = Reply.obj("cemetery_id", id, "cemetery_name", h.get("cemetery_name").getAsString(),
                        "museum_id", "0", "living_template_id", 0, "visits", "0",
                        "head_portrait", h.get("head_portrait").getAsString(), "birthday", h.get("birthday").getAsString(),
                        "deathday", h.get("deathday").getAsString(), "departed_id", h.get("departed_id").getAsString(),
                        "single_double", 1, "departed", hallDeparted(h));
            }
            PersonalRoutes.addFollow(st, call.param("uid"), 1, item);
            return Reply.state(1, "收藏成功", null);
        });

        // {page, uid?} -> flat page of RecommendLinvingBean: users' living halls, newest first;
        // state1 1 when uid collected it.
        s.route("home/choose/livecemetery", call -> {
            Store st = call.store();
            List<Object> rows = new ArrayList<>();
            List<Map<String, Object>> halls = st.table("living_halls");
            for (int i = halls.size() - 1; i >= 0; i--) {
                Map<String, Object> h = halls.get(i);
                User owner = st.user(String.valueOf(h.get("uid")));
                rows.add(Reply.obj("museum_id", num(h.get("museum_id")), "uid", num(h.get("uid")),
                        "add_time", h.get("add_time"), "is_recommend", 0,
                        "living_template_id", num(h.get("living_template_id")), "head_portrait", cover(st, h),
                        "nick_name", owner == null ? "" : owner.nick_name,
                        "state1", followed(st, call.param("uid"), 3, "museum_id", String.valueOf(h.get("museum_id"))) ? 1 : 0,
                        "museum_name", h.get("museum_name"), "cemetery", hallCemetery(st, h, true)));
            }
            return page(call.intParam("page", 1), rows);
        });

        // {uid, museum_id} -> state 1 when the hall is (or already was) in the user's collection.
        s.route("home/userinfo/xing2", call -> {
            Store st = call.store();
            if (st.user(call.param("uid")) == null) {
                return Reply.fail("请先登录");
            }
            Map<String, Object> h = LivingRoutes.hall(st, call.param("museum_id"));
            if (h == null) {
                return Reply.fail("生活馆不存在");
            }
            if (followed(st, call.param("uid"), 3, "museum_id", call.param("museum_id"))) {
                return Reply.state(1, "已收藏", null);
            }
            User owner = st.user(String.valueOf(h.get("uid")));
            PersonalRoutes.addFollow(st, call.param("uid"), 3, Reply.obj("museum_id", String.valueOf(h.get("museum_id")),
                    "name", h.get("museum_name"), "path", cover(st, h), "nick_name", owner == null ? "" : owner.nick_name,
                    "living_template_id", String.valueOf(h.get("living_template_id")), "cemetery", hallCemetery(st, h, false)));
            return Reply.state(1, "收藏成功", null);
        });

        // {type ("0" famous, "1" event), page} -> page of RecommendEventBean from the seed's halls;
        // count = how many users collected the hall.
        s.route("home/cemsss/cemeterylist", call -> {
            Store st = call.store();
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : st.seedArray("halls")) {
                JsonObject h = e.getAsJsonObject();
                if (h.get("type").getAsString().equals(call.param("type").trim())) {
                    rows.add(hallRow(st, h));
                }
            }
            return page(call.intParam("page", 1), rows);
        });

        // {cemetery_name} -> MemorialSearchResultBean list: famous (type 0) and event (1) halls and
        // users' memorials (2) whose name holds the keyword. An empty keyword finds nothing.
        s.route("home/index/jishou", call -> {
            Store st = call.store();
            String kw = call.param("cemetery_name").trim();
            List<Object> rows = new ArrayList<>();
            if (!kw.isEmpty()) {
                for (JsonElement e : st.seedArray("halls")) {
                    JsonObject h = e.getAsJsonObject();
                    if (h.get("cemetery_name").getAsString().contains(kw)) {
                        rows.add(Reply.obj("type", h.get("type").getAsInt(), "cemetery_id", h.get("cemetery_id").getAsInt(),
                                "museum_id", 0, "living_template_id", 0, "cemetery_name", h.get("cemetery_name").getAsString(),
                                "uid", 0, "nick_name", "", "is_recommend", 0, "departed", hallDeparted(h)));
                    }
                }
                for (Map<String, Object> m : memorials(st)) {
                    if (String.valueOf(m.get("cemetery_name")).contains(kw)) {
                        String id = String.valueOf(num(m.get("cemetery_id")));
                        Map<String, Object> hall = hallOf(st, id);
                        User owner = st.user(String.valueOf(m.get("uid")));
                        rows.add(Reply.obj("type", 2, "cemetery_id", num(m.get("cemetery_id")),
                                "museum_id", hall == null ? 0 : num(hall.get("museum_id")),
                                "living_template_id", hall == null ? 0 : num(hall.get("living_template_id")),
                                "cemetery_name", m.get("cemetery_name"), "uid", num(m.get("uid")),
                                "nick_name", owner == null ? "" : owner.nick_name, "is_recommend", 0,
                                "departed", departed(m)));
                    }
                }
            }
            return Reply.page(1, 1, rows);
        });

        // {museum_name} -> LivingHouseBean list of the halls whose name holds the keyword.
        s.route("home/index/shengshou", call -> {
            Store st = call.store();
            String kw = call.param("museum_name").trim();
            List<Object> rows = new ArrayList<>();
            if (!kw.isEmpty()) {
                for (Map<String, Object> h : st.<Map<String, Object>>table("living_halls")) {
                    if (String.valueOf(h.get("museum_name")).contains(kw)) {
                        User owner = st.user(String.valueOf(h.get("uid")));
                        rows.add(Reply.obj("museum_id", num(h.get("museum_id")), "museum_name", h.get("museum_name"),
                                "living_template_id", num(h.get("living_template_id")), "path", cover(st, h),
                                "nick_name", owner == null ? "" : owner.nick_name, "add_time", h.get("add_time"),
                                "cemetery", hallCemetery(st, h, false)));
                    }
                }
            }
            return Reply.page(1, 1, rows);
        });

        // {cemeteryid} (from a memorial's QR code) -> {"data":{museum_id, departed_id1, departed_id2,
        // single_double, living_template_id}}; an unknown memorial gives no data.
        s.route("fenxiao/fenxiao/infos", call -> {
            Store st = call.store();
            Map<String, Object> m = memorial(st, call.param("cemeteryid").trim());
            if (m == null) {
                return Reply.fail("纪念馆不存在");
            }
            List<Object> departed = departed(m);
            Map<String, Object> hall = hallOf(st, String.valueOf(num(m.get("cemetery_id"))));
            return Reply.ok(Reply.obj("museum_id", hall == null ? 0 : num(hall.get("museum_id")),
                    "departed_id1", departed.isEmpty() ? 0 : num(((Map<?, ?>) departed.get(0)).get("departed_id")),
                    "departed_id2", departed.size() < 2 ? 0 : num(((Map<?, ?>) departed.get(1)).get("departed_id")),
                    "single_double", departed.size() > 1 ? 2 : 1,
                    "living_template_id", hall == null ? 0 : num(hall.get("living_template_id"))));
        });
    }

    // ---- helpers ----

    /** Users' finished memorials that have at least one departed (as the lists need). */
    private static List<Map<String, Object>> memorials(Store st) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : st.<Map<String, Object>>table("memorials")) {
            if (!Boolean.FALSE.equals(m.get("created")) && !departed(m).isEmpty()) {
                list.add(m);
            }
        }
        return list;
    }

    private static Map<String, Object> memorial(Store st, String cemeteryId) {
        for (Map<String, Object> m : memorials(st)) {
            if (String.valueOf(num(m.get("cemetery_id"))).equals(cemeteryId)) {
                return m;
            }
        }
        return null;
    }

    /** The departed of a memorial in the list shape {departed_id, departed_name, head_portrait, birthday, deathday}. */
    private static List<Object> departed(Map<String, Object> m) {
        List<Object> list = new ArrayList<>();
        Object d = m.get("departed");
        if (d instanceof List) {
            for (Object o : (List<?>) d) {
                if (o instanceof Map) {
                    Map<?, ?> p = (Map<?, ?>) o;
                    Object head = p.get("head_portrait");
                    list.add(Reply.obj("departed_id", num(p.get("departed_id")),
                            "departed_name", str(p.get("departed_name")),
                            "head_portrait", head == null || "".equals(head) ? str(m.get("head_portrait")) : head,
                            "birthday", str(p.get("birthday")), "deathday", str(p.get("deathday"))));
                }
            }
        }
        return list;
    }

    private static List<Object> hallDeparted(JsonObject h) {
        List<Object> list = new ArrayList<>();
        list.add(Reply.obj("departed_id", h.get("departed_id").getAsInt(), "departed_name", h.get("cemetery_name").getAsString(),
                "head_portrait", h.get("head_portrait").getAsString(), "birthday", h.get("birthday").getAsString(),
                "deathday", h.get("deathday").getAsString()));
        return list;
    }

    private static Map<String, Object> hallRow(Store st, JsonObject h) {
        return Reply.obj("cemetery_id", h.get("cemetery_id").getAsInt(), "cemetery_name", h.get("cemetery_name").getAsString(),
                "content", h.get("content").getAsString(), "eventeffect", h.get("eventeffect").getAsString(),
                "birthday", h.get("birthday").getAsString(), "deathday", h.get("deathday").getAsString(),
                "head_portrait", h.get("head_portrait").getAsString(), "departed_id", h.get("departed_id").getAsInt(),
                "count", followers(st, 1, "cemetery_id", h.get("cemetery_id").getAsString()),
                "code_id", h.get("code_id").getAsString());
    }

    private static JsonObject seedHall(Store st, String cemeteryId) {
        for (JsonElement e : st.seedArray("halls")) {
            if (e.getAsJsonObject().get("cemetery_id").getAsString().equals(cemeteryId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The living hall bound to a memorial, null when none. */
    private static Map<String, Object> hallOf(Store st, String cemeteryId) {
        for (Map<String, Object> h : st.<Map<String, Object>>table("living_halls")) {
            if (String.valueOf(num(h.get("cemetery_id"))).equals(cemeteryId)) {
                return h;
            }
        }
        return null;
    }

    /** A hall's memorial as [{cemetery_id, ..., sizhe:[...]}] (full: the recommend list's fields), null when it has none. */
    private static List<Object> hallCemetery(Store st, Map<String, Object> h, boolean full) {
        Map<String, Object> m = memorial(st, String.valueOf(num(h.get("cemetery_id"))));
        if (m == null) {
            return null;
        }
        List<Object> sizhe = new ArrayList<>();
        for (Object d : departed(m)) {
            Map<?, ?> p = (Map<?, ?>) d;
            sizhe.add(full ? Reply.obj("departed_id", p.get("departed_id"), "departed_name", p.get("departed_name"),
                    "birthday", p.get("birthday"), "deathday", p.get("deathday"))
                    : Reply.obj("departed_id", p.get("departed_id")));
        }
        User owner = st.user(String.valueOf(m.get("uid")));
        List<Object> cemetery = new ArrayList<>();
        cemetery.add(full ? Reply.obj("cemetery_id", num(m.get("cemetery_id")), "cemetery_name", m.get("cemetery_name"),
                "uid", num(m.get("uid")), "single_double", sizhe.size() > 1 ? 2 : 1,
                "nick_name", owner == null ? "" : owner.nick_name, "sizhe", sizhe)
                : Reply.obj("cemetery_id", num(m.get("cemetery_id")), "sizhe", sizhe));
        return cemetery;
    }

    /** The hall's first room background (seed "living" rooms of its template). */
    private static String cover(Store st, Map<String, Object> h) {
        JsonObject rooms = st.seedObject("living").getAsJsonObject("rooms");
        JsonArray list = rooms == null ? null : rooms.getAsJsonArray(String.valueOf(h.get("living_template_id")));
        return list == null || list.size() == 0 ? "" : list.get(0).getAsJsonObject().get("background").getAsString();
    }

    private static boolean followed(Store st, String uid, int type, String key, String id) {
        if (uid == null || uid.isEmpty()) {
            return false;
        }
        for (Map<String, Object> f : st.<Map<String, Object>>table(PersonalRoutes.FOLLOWS)) {
            if (uid.equals(f.get("uid")) && Integer.valueOf(type).equals(f.get("type")) && id.equals(String.valueOf(f.get(key)))) {
                return true;
            }
        }
        return false;
    }

    private static int followers(Store st, int type, String key, String id) {
        int n = 0;
        for (Map<String, Object> f : st.<Map<String, Object>>table(PersonalRoutes.FOLLOWS)) {
            if (Integer.valueOf(type).equals(f.get("type")) && id.equals(String.valueOf(f.get(key)))) {
                n++;
            }
        }
        return n;
    }

    private static Map<String, Object> page(int page, List<Object> all) {
        int total = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int p = Math.max(1, page);
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return Reply.page(p, total, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
