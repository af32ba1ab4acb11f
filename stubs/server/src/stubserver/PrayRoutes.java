// Stand-in for the app's backend: prayer articles and incense (module/pray, home/night/PrayFragment).
//
// Seed (stubs/server/seed.json, staff-made):
//   "prayers": {"articles": [{id, title, pic, content}], "blessings": [{fid, name, price}]}
//   "incense": {"offerings": [{offering_id, name, money, time (hours it burns)}],
//               "columns": [{column, topic, b2 (background url)}]}
// Data kept in the Store (per user):
//   table "pray_flowers"    {uid, aid}                      flowers given to an article (toggle)
//   table "pray_blessings"  {uid, aid, fid, name, price, add_time}
//   table "pray_incense"    {uid, nick_name, column, offering_id, name, price, add_ms, end_ms}
// 缘宝 is charged through Store.charge; a short balance refuses the purchase.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Store.User;

public final class PrayRoutes {

    static final String FLOWERS = "pray_flowers";
    static final String BLESSINGS = "pray_blessings";
    static final String INCENSE = "pray_incense";
    static final int PAGE_SIZE = 10;

    private PrayRoutes() {
    }

    static void register(StubServer s) {
        // ---- prayer articles ----

        // {page} -> {"state":0,"msg":[{id,title,url,url2,pic,xianhua,qifu}]} (state 0 is this list's
        // success); a page past the end gives an empty list.
        s.route("qifu/qifu/articlelist", call -> {
            JsonArray all = articles(call.store());
            int page = Math.max(1, call.intParam("page", 1));
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                JsonObject a = all.get(i).getAsJsonObject();
                String id = a.get("id").getAsString();
                list.add(Reply.obj("id", a.get("id").getAsInt(), "title", a.get("title").getAsString(),
                        "url", articleUrl(id), "url2", articleUrl(id) + "?share=1",
                        "pic", a.get("pic").getAsString(),
                        "xianhua", count(call.store(), FLOWERS, id), "qifu", count(call.store(), BLESSINGS, id)));
            }
            return Reply.obj("state", 0, "msg", list);
        });

        // The article page the detail WebView loads: http://<host>/qifu/article/<id>.html
        s.routeMatching(path -> path.startsWith("qifu/article/"), call -> {
            String id = call.path().substring("qifu/article/".length()).replace(".html", "");
            JsonObject a = article(call.store(), id);
            if (a == null) {
                return Reply.raw(404, "text/html; charset=utf-8", "<html><body>文章不存在</body></html>".getBytes("UTF-8"));
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString() + "</title></head><body><h3>"
                    + a.get("title").getAsString() + "</h3>" + a.get("content").getAsString() + "</body></html>";
            return Reply.raw("text/html; charset=utf-8", html.getBytes("UTF-8"));
        });

        // {uid, aid} -> {"state":"1"} when the user has given flowers to the article, else "0".
        s.route("qifu/qifu/xianhuainfo", call -> {
            boolean given = flower(call.store(), call.param("uid"), call.param("aid")) != null;
            return Reply.obj("state", given ? "1" : "0", "msg", "");
        });

        // {uid, aid} -> toggles the user's flowers: msg "献花成功" when given, "取消献花" when taken back.
        s.route("qifu/qifu/xianhua", call -> {
            Store st = call.store();
            if (st.user(call.param("uid")) == null) {
                return Reply.fail("请先登录");
            }
            if (article(st, call.param("aid")) == null) {
                return Reply.fail("文章不存在");
            }
            Map<String, Object> f = flower(st, call.param("uid"), call.param("aid"));
            if (f != null) {
                st.table(FLOWERS).remove(f);
                return Reply.state(1, "取消献花", null);
            }
            st.<Map<String, Object>>table(FLOWERS).add(Reply.obj("uid", call.param("uid"), "aid", call.param("aid")));
            return Reply.state(1, "献花成功", null);
        });

        // {uid, aid, fid} -> state 1 when the blessing is bought (its price in 缘宝 is charged), else
        // state 0 with the reason.
        s.route("qifu/qifu/qifu", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            if (article(st, call.param("aid")) == null) {
                return Reply.fail("文章不存在");
            }
            JsonObject b = byField(st.seedObject("prayers").getAsJsonArray("blessings"), "fid", call.param("fid"));
            if (b == null) {
                return Reply.fail("没有这种祈福");
            }
            int price = b.get("price").getAsInt();
            String name = b.get("name").getAsString();
            if (!st.charge(u.uid, price, "祈福-" + name)) {
                return Reply.fail("缘宝不足,请先充值");
            }
            st.<Map<String, Object>>table(BLESSINGS).add(Reply.obj("uid", u.uid, "aid", call.param("aid"),
                    "fid", call.param("fid"), "name", name, "price", price, "add_time", now()));
            return Reply.state(1, "祈福成功", null);
        });

        // ---- incense ----

        // {column, uid} -> {"state":1,"background":{"b2":url}} for a known column, else state 0.
        s.route("qifu/qifu/background", call -> {
            JsonObject c = byField(incense(call.store()).getAsJsonArray("columns"), "column", call.param("column"));
            if (c == null) {
                return Reply.fail("没有这个栏目");
            }
            return Reply.obj("state", 1, "background", Reply.obj("b2", c.get("b2").getAsString()));
        });

        // {} -> {"messages":[...]}: the latest incense offerings of all users, newest first.
        s.route("qifu/qifu/barrage", call -> {
            List<String> messages = new ArrayList<>();
            List<Map<String, Object>> t = call.store().table(INCENSE);
            for (int i = t.size() - 1; i >= 0 && messages.size() < 20; i--) {
                Map<String, Object> r = t.get(i);
                messages.add(r.get("nick_name") + "上了一柱" + r.get("name") + ",祈求" + r.get("topic"));
            }
            return Reply.obj("messages", messages);
        });

        // {uid, column, money, time, offering_id, type} -> {"data":{"state":1,"msg":..}} when the
        // incense is bought at the catalogue's price, else data.state 0 with the reason.
        s.route("qifu/qifu/insert", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            if (u == null) {
                return Reply.obj("data", Reply.obj("state", 0, "msg", "请先登录"));
            }
            JsonObject c = byField(incense(st).getAsJsonArray("columns"), "column", call.param("column"));
            if (c == null) {
                return Reply.obj("data", Reply.obj("state", 0, "msg", "请选择祈福栏目"));
            }
            JsonObject o = byField(incense(st).getAsJsonArray("offerings"), "offering_id", call.param("offering_id"));
            if (o == null) {
                return Reply.obj("data", Reply.obj("state", 0, "msg", "没有这种香"));
            }
            int price = o.get("money").getAsInt();
            String name = o.get("name").getAsString();
            if (!st.charge(u.uid, price, "上香-" + name)) {
                return Reply.obj("data", Reply.obj("state", 0, "msg", "缘宝不足,请先充值"));
            }
            long now = System.currentTimeMillis();
            long burn = (long) (o.get("time").getAsDouble() * 3600 * 1000);
            st.<Map<String, Object>>table(INCENSE).add(Reply.obj("uid", u.uid, "nick_name", u.nick_name,
                    "column", call.param("column"), "topic", c.get("topic").getAsString(),
                    "offering_id", o.get("offering_id").getAsInt(), "name", name, "price", price,
                    "add_ms", now, "end_ms", now + burn));
            return Reply.obj("data", Reply.obj("state", 1, "msg", "购买成功"));
        });

        // {uid, column, type} -> {"data":{"state":1,"list":[offering_id, ...]}}: the user's sticks in
        // that column that are still burning.
        s.route("qifu/qifu/search", call -> {
            Store st = call.store();
            if (st.user(call.param("uid")) == null) {
                return Reply.obj("data", Reply.obj("state", 0, "list", Reply.emptyList()));
            }
            long now = System.currentTimeMillis();
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> r : st.<Map<String, Object>>table(INCENSE)) {
                if (r.get("uid").equals(call.param("uid")) && r.get("column").equals(call.param("column"))
                        && ((Number) r.get("end_ms")).longValue() > now) {
                    ids.add(r.get("offering_id"));
                }
            }
            return Reply.obj("data", Reply.obj("state", 1, "list", ids));
        });
    }

    // ---- helpers ----

    static String articleUrl(String id) {
        return "http://app.memorial.example/qifu/article/" + id + ".html";
    }

    private static JsonArray articles(Store st) {
        JsonArray a = st.seedObject("prayers").getAsJsonArray("articles");
        return a == null ? new JsonArray() : a;
    }

    private static JsonObject article(Store st, String id) {
        return byField(articles(st), "id", id);
    }

    private static JsonObject incense(Store st) {
        return st.seedObject("incense");
    }

    private static JsonObject byField(JsonArray array, String field, String value) {
        if (array == null || value == null) {
            return null;
        }
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value.trim())) {
                return o;
            }
        }
        return null;
    }

    private static Map<String, Object> flower(Store st, String uid, String aid) {
        for (Map<String, Object> f : st.<Map<String, Object>>table(FLOWERS)) {
            if (f.get("uid").equals(uid) && f.get("aid").equals(aid)) {
                return f;
            }
        }
        return null;
    }

    private static int count(Store st, String table, String aid) {
        int n = 0;
        for (Map<String, Object> r : st.<Map<String, Object>>table(table)) {
            if (aid.equals(r.get("aid"))) {
                n++;
            }
        }
        return n;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
