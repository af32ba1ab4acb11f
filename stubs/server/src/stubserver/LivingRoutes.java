// Stand-in for the app's backend: living halls (module/livinghousenew) and their rooms, fixed
// points, altar offerings; level coupons (judgeticket/upgrade) as the living-hall screens use them.
//
// Data kept in the Store:
//   table "living_halls"       one Map per hall: museum_id, uid, museum_name, rank, living_template_id,
//                              cemetery_id, phone, add_time
//   table "living_fixed_buys"  bought fixed points: museum_id, room_id, fixed_id, uid
//   table "living_offerings"   offerings on a hall room's altar: museum_id, room_num, box_id, slot
//                              (cai/hua/xiang/zhu/zhushi/yanjiu), offering_img, offering_name, nick_name,
//                              start_time, end_time, time (hours); written with addOffering(...)
//   table "living_credits"     a paid/coupon level not yet used: uid, rank, is_upgrade ("0" create, "1" upgrade)
//   table "coupons"            level coupons (HomeRoutes.issueCoupon): uid, type ("3" 中级, "2" 高级, "1" VIP),
//                              quan_id, is_lasted (1 used), end_time (ms)
//   table "memorials"          read only here (WorshipRoutes writes them): cemetery_id, cemetery_name, uid,
//                              head_portrait, created, departed [{departed_id}]
// Room templates, fixed points and level previews come from the seed's "living" section.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store.User;

public final class LivingRoutes {

    static final String[] SLOTS = {"cai", "hua", "xiang", "zhu", "zhushi", "yanjiu"};
    /** Altar places per slot (MyLivingHouseFragment.initBox): 9 dishes, 2 of the others, 1 incense. */
    static final int[] SLOT_MAX = {9, 2, 1, 2, 2, 2};
    static final int PAGE_SIZE = 10;

    private LivingRoutes() {
    }

    static void register(StubServer s) {
        // ---- my living halls, create / edit / delete ----

        // {uid, page} -> flat page of the user's halls (LivingHouseBean).
        s.route("home/index/woshenghuoguan", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            if (u == null) {
                return Reply.page(1, 1, Reply.emptyList());
            }
            List<Object> mine = new ArrayList<>();
            List<Map<String, Object>> halls = st.table("living_halls");
            synchronized (st) {
                for (int i = halls.size() - 1; i >= 0; i--) {
                    Map<String, Object> h = halls.get(i);
                    if (u.uid.equals(h.get("uid"))) {
                        mine.add(hallRow(st, h, u));
                    }
                }
            }
            return page(call.intParam("page", 1), mine);
        });

        // {uid} -> the user's memorials {cemetery_id, cemetery_name} (a hall binds one of them).
        s.route("home/index/mudijia", call -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : memorialsOf(call.store(), call.param("uid"))) {
                list.add(Reply.obj("cemetery_id", num(m.get("cemetery_id")), "cemetery_name", m.get("cemetery_name")));
            }
            return Reply.page(1, 1, list);
        });

        // {uid, museum_name, rank, living_template_id, cemetery_id1, phone} -> state 1 when created.
        // Level 1 is free; a higher level needs a level bought or paid by coupon first (a credit).
        s.route("home/index/shenghuoguan", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            String name = call.param("museum_name").trim();
            int rank = call.intParam("rank", 0);
            Map<String, Object> memorial = memorial(st, call.param("cemetery_id1"));
            if (name.isEmpty()) {
                return Reply.fail("请输入生活馆名称");
            }
            if (rank < 1 || rank > 4) {
                return Reply.fail("生活馆等级有误");
            }
            if (memorial == null || !u.uid.equals(String.valueOf(memorial.get("uid")))) {
                return Reply.fail("请选择自己的纪念馆");
            }
            if (rank > 1 && !takeCredit(st, u.uid, rank, "0")) {
                return Reply.fail("请先购买" + className(rank));
            }
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("museum_id", st.nextId("living_hall"));
            h.put("uid", u.uid);
            h.put("museum_name", name);
            h.put("rank", rank);
            h.put("living_template_id", call.intParam("living_template_id", rank));
            h.put("cemetery_id", num(memorial.get("cemetery_id")));
            h.put("phone", call.param("phone"));
            h.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            st.table("living_halls").add(h);
            return Reply.state(1, "创建成功", null);
        });

        // {museum_id} -> EditLivingBean.
        s.route("home/index/shengbian", call -> {
            Store st = call.store();
            Map<String, Object> h = hall(st, call.param("museum_id"));
            if (h == null) {
                return Reply.fail("生活馆不存在");
            }
            Map<String, Object> m = memorial(st, String.valueOf(h.get("cemetery_id")));
            return Reply.ok(Reply.obj("museum_id", String.valueOf(h.get("museum_id")),
                    "museum_name", h.get("museum_name"), "rank", h.get("rank"),
                    "cemetery_name", m == null ? "" : m.get("cemetery_name"),
                    "cemetery_id", h.get("cemetery_id")));
        });

        // {museum_id, museum_name, cemetery_id, rank, living_template_id, phone, xiugai} -> state 1 saved.
        // A higher rank than the hall has needs an upgrade bought first; a lower one is refused.
        s.route("home/index/shengbianti", call -> {
            Store st = call.store();
            Map<String, Object> h = hall(st, call.param("museum_id"));
            if (h == null) {
                return Reply.fail("生活馆不存在");
            }
            String uid = String.valueOf(h.get("uid"));
            String name = call.param("museum_name").trim();
            int rank = call.intParam("rank", 0);
            int current = num(h.get("rank"));
            Map<String, Object> m = memorial(st, call.param("cemetery_id"));
            if (name.isEmpty()) {
                return Reply.fail("名字不能为空");
            }
            if (m == null || !uid.equals(String.valueOf(m.get("uid")))) {
                return Reply.fail("请选择自己的纪念馆");
            }
            if (rank < current || rank > 4) {
                return Reply.fail("不能降低生活馆等级");
            }
            if (rank > current && !takeCredit(st, uid, rank, "1")) {
                return Reply.fail("请先升级" + className(rank));
            }
            synchronized (st) {
                h.put("museum_name", name);
                h.put("cemetery_id", num(m.get("cemetery_id")));
                h.put("rank", rank);
                h.put("living_template_id", call.intParam("living_template_id", rank));
            }
            return Reply.state(1, "保存成功", null);
        });

        // {museum_id} -> state 1 when the hall (and what was bought in it) is gone.
        s.route("home/index/dellivecemetery", call -> {
            Store st = call.store();
            String id = call.param("museum_id");
            Map<String, Object> h = hall(st, id);
            if (h == null) {
                return Reply.fail("生活馆不存在");
            }
            synchronized (st) {
                st.table("living_halls").remove(h);
                removeWhere(st.table("living_fixed_buys"), "museum_id", id);
                removeWhere(st.table("living_offerings"), "museum_id", id);
            }
            return Reply.state(1, "删除成功", null);
        });

        // {living_template_id} -> {"state":"1","data":[image urls]} from the seed.
        s.route("home/choose/livepreview", call -> {
            JsonArray urls = living(call.store()).getAsJsonObject("previews").getAsJsonArray(call.param("living_template_id"));
            if (urls == null) {
                return Reply.obj("state", "0", "msg", "没有该等级的生活馆");
            }
            return Reply.obj("state", "1", "msg", "", "data", urls);
        });

        // ---- level coupons ----

        // {uid, type (3 中级, 2 高级, 1 VIP)} -> state 0 and data.is_has 1 when an unused coupon of that type is held.
        s.route("home/userinfo/judgeticket", call -> {
            User u = call.store().user(call.param("uid"));
            if (u == null) {
                return Reply.state(2, "请先登录", null);
            }
            boolean has = coupon(call.store(), u.uid, call.param("type"), "") != null;
            return Reply.state(0, "", Reply.obj("is_has", has ? 1 : 0));
        });

        // {uid, amount, is_upgrade, quan_id} -> state 0 when a coupon for that level was used: the level
        // is then credited once. quan_id "" uses a coupon the user already holds.
        s.route("home/userinfo/upgrade", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            if (u == null) {
                return Reply.state(2, "请先登录", null);
            }
            int rank = rankOfAmount(call.intParam("amount", 0));
            if (rank == 0) {
                return Reply.state(2, "金额有误", null);
            }
            Map<String, Object> c = coupon(st, u.uid, String.valueOf(5 - rank), call.param("quan_id").trim());
            if (c == null) {
                return Reply.state(2, "升级券无效", null);
            }
            synchronized (st) {
                c.put("is_lasted", 1);
                c.put("uid", u.uid);
                Map<String, Object> credit = new LinkedHashMap<>();
                credit.put("uid", u.uid);
                credit.put("rank", rank);
                credit.put("is_upgrade", "1".equals(call.param("is_upgrade")) ? "1" : "0");
                st.table("living_credits").add(credit);
            }
            return Reply.state(0, "升级券已使用", null);
        });

        // ---- visiting a hall ----

        // {living_template_id} -> flat list of the template's rooms (HouseBean).
        s.route("home/three/livingroomfixed", call -> {
            JsonArray rooms = living(call.store()).getAsJsonObject("rooms").getAsJsonArray(call.param("living_template_id"));
            if (rooms == null || rooms.size() == 0) {
                return Reply.fail("没有该模板的房间");
            }
            return Reply.page(1, 1, toList(rooms));
        });

        // {museum_id} -> data.head_portrait of the bound memorial.
        s.route("home/three/shengsitu", call -> {
            Store st = call.store();
            Map<String, Object> h = hall(st, call.param("museum_id"));
            Map<String, Object> m = h == null ? null : memorial(st, String.valueOf(h.get("cemetery_id")));
            if (m == null) {
                return Reply.fail("没有逝者头像");
            }
            Object head = m.get("head_portrait");
            return Reply.ok(Reply.obj("head_portrait", head == null ? "" : head));
        });

        // {museum_id, fixed_type, room_id} -> data {room, buy_room, room_p}.
        s.route("home/three/dingdiangoumai2", call -> {
            Store st = call.store();
            String museum = call.param("museum_id");
            String room = call.param("room_id");
            if (hall(st, museum) == null) {
                return Reply.fail("生活馆不存在");
            }
            List<Object> points = new ArrayList<>();
            List<Object> free = new ArrayList<>();
            for (JsonObject p : roomPoints(st, call.param("fixed_type"), room)) {
                points.add(p);
                if (p.has("free") && p.get("free").getAsBoolean()) {
                    free.add(Reply.obj("fixed_id", p.get("fixed_id").getAsInt()));
                }
            }
            List<Object> bought = new ArrayList<>();
            synchronized (st) {
                for (Map<String, Object> b : st.<Map<String, Object>>table("living_fixed_buys")) {
                    if (museum.equals(b.get("museum_id")) && room.equals(b.get("room_id"))) {
                        bought.add(Reply.obj("fixed_id", b.get("fixed_id")));
                    }
                }
            }
            return Reply.ok(Reply.obj("room", points, "buy_room", bought, "room_p", free));
        });

        // {uid, cemetery_id, museum_id, room_id, fixed_id} -> state 1 when bought with 缘宝.
        s.route("home/three/insfixedlog", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            String museum = call.param("museum_id");
            String room = call.param("room_id");
            Map<String, Object> h = hall(st, museum);
            if (h == null || !String.valueOf(h.get("cemetery_id")).equals(call.param("cemetery_id"))) {
                return Reply.fail("生活馆信息有误");
            }
            JsonObject point = null;
            for (JsonObject p : roomPoints(st, fixedType(num(h.get("living_template_id"))), room)) {
                if (String.valueOf(p.get("fixed_id").getAsInt()).equals(call.param("fixed_id"))) {
                    point = p;
                }
            }
            if (point == null) {
                return Reply.fail("该定点不存在");
            }
            int fixedId = point.get("fixed_id").getAsInt();
            synchronized (st) {
                for (Map<String, Object> b : st.<Map<String, Object>>table("living_fixed_buys")) {
                    if (museum.equals(b.get("museum_id")) && room.equals(b.get("room_id"))
                            && Integer.valueOf(fixedId).equals(b.get("fixed_id"))) {
                        return Reply.fail("已经购买过了");
                    }
                }
                if (!st.charge(u.uid, point.get("price").getAsInt(), "生活馆定点-" + point.get("fixed_name").getAsString())) {
                    return Reply.fail("缘宝不足,请先充值");
                }
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("museum_id", museum);
                b.put("room_id", room);
                b.put("fixed_id", fixedId);
                b.put("uid", u.uid);
                st.table("living_fixed_buys").add(b);
            }
            return Reply.state(1, "购买成功", null);
        });

        // {room_num, museum_id} -> data {cai, hua, xiang, zhu, zhushi, yanjiu}: the offerings on the altar.
        s.route("home/offer/find2", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String slot : SLOTS) {
                data.put(slot, new ArrayList<Object>());
            }
            for (Map<String, Object> o : offerings(call.store(), call.param("museum_id"), call.param("room_num"))) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) data.get(o.get("slot"));
                if (list != null && list.size() < SLOT_MAX[indexOf(String.valueOf(o.get("slot")))]) {
                    list.add(Reply.obj("box_id", o.get("box_id"), "nick_name", o.get("nick_name"),
                            "start_time", o.get("start_time"), "end_time", o.get("end_time"), "time", o.get("time"),
                            "offering_img", o.get("offering_img"), "offering_name", o.get("offering_name")));
                }
            }
            return Reply.ok(data);
        });

        // {room_num, museum_id, page} -> bare array of the room's offerings (WorshipListBean).
        s.route("home/offer/slidelist2", call -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : offerings(call.store(), call.param("museum_id"), call.param("room_num"))) {
                rows.add(Reply.obj("box_id", o.get("box_id"), "deadline", o.get("time"),
                        "start_time", o.get("start_time"), "end_time", o.get("end_time"), "nick_name", o.get("nick_name"),
                        "offering_img", o.get("offering_img"), "offering_name", o.get("offering_name")));
            }
            int page = Math.max(1, call.intParam("page", 1));
            int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
        });
    }

    /**
     * Puts a bought offering on a living-hall room's altar (for the shop's living-hall purchase,
     * home/offer/shengjimaip2). slot is one of cai/hua/xiang/zhu/zhushi/yanjiu; hours is how long it stays.
     */
    public static Map<String, Object> addOffering(Store st, String museumId, String roomNum, String uid,
                                                  String slot, String img, String name, int hours) {
        User u = st.user(uid);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("museum_id", museumId);
        o.put("room_num", roomNum);
        o.put("box_id", (int) st.nextId("living_box"));
        o.put("slot", slot);
        o.put("offering_img", img);
        o.put("offering_name", name);
        o.put("nick_name", u == null ? "" : u.nick_name);
        o.put("start_time", f.format(new Date(now)));
        o.put("end_time", f.format(new Date(now + hours * 3600_000L)));
        o.put("end_ms", now + hours * 3600_000L);
        o.put("time", hours);
        st.table("living_offerings").add(o);
        return o;
    }

    // ---- helpers ----

    private static Map<String, Object> hallRow(Store st, Map<String, Object> h, User u) {
        List<Object> cemetery = new ArrayList<>();
        Map<String, Object> m = memorial(st, String.valueOf(h.get("cemetery_id")));
        List<Object> sizhe = new ArrayList<>();
        if (m != null && m.get("departed") instanceof List) {
            for (Object d : (List<?>) m.get("departed")) {
                if (d instanceof Map) {
                    sizhe.add(Reply.obj("departed_id", num(((Map<?, ?>) d).get("departed_id"))));
                }
            }
        }
        if (!sizhe.isEmpty()) {
            cemetery.add(Reply.obj("cemetery_id", h.get("cemetery_id"), "sizhe", sizhe));
        }
        JsonArray rooms = living(st).getAsJsonObject("rooms").getAsJsonArray(String.valueOf(h.get("living_template_id")));
        String cover = rooms == null || rooms.size() == 0 ? "" : rooms.get(0).getAsJsonObject().get("background").getAsString();
        return Reply.obj("museum_id", h.get("museum_id"), "museum_name", h.get("museum_name"),
                "living_template_id", h.get("living_template_id"), "path", cover, "nick_name", u.nick_name,
                "add_time", h.get("add_time"), "cemetery", cemetery);
    }

    private static Map<String, Object> page(int page, List<Object> all) {
        int total = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int p = Math.max(1, page);
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return Reply.page(p, total, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    static Map<String, Object> hall(Store st, String museumId) {
        synchronized (st) {
            for (Map<String, Object> h : st.<Map<String, Object>>table("living_halls")) {
                if (String.valueOf(h.get("museum_id")).equals(museumId)) {
                    return h;
                }
            }
        }
        return null;
    }

    static List<Map<String, Object>> memorialsOf(Store st, String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (st) {
            for (Map<String, Object> m : st.<Map<String, Object>>table("memorials")) {
                if (!uid.isEmpty() && uid.equals(String.valueOf(m.get("uid"))) && !Boolean.FALSE.equals(m.get("created"))) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    static Map<String, Object> memorial(Store st, String cemeteryId) {
        synchronized (st) {
            for (Map<String, Object> m : st.<Map<String, Object>>table("memorials")) {
                if (String.valueOf(num(m.get("cemetery_id"))).equals(cemeteryId)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static List<Map<String, Object>> offerings(Store st, String museumId, String roomNum) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (st) {
            for (Map<String, Object> o : st.<Map<String, Object>>table("living_offerings")) {
                if (museumId.equals(o.get("museum_id")) && roomNum.equals(o.get("room_num"))
                        && ((Number) o.get("end_ms")).longValue() > now) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    /** An unused coupon of the type held by uid, or (code given) the unused coupon with that code. */
    private static Map<String, Object> coupon(Store st, String uid, String type, String code) {
        synchronized (st) {
            for (Map<String, Object> c : st.<Map<String, Object>>table("coupons")) {
                if (num(c.get("is_lasted")) != 0 || !type.equals(String.valueOf(c.get("type")))
                        || (c.get("end_time") != null && Long.parseLong(String.valueOf(c.get("end_time"))) < System.currentTimeMillis())) {
                    continue;
                }
                if (code.isEmpty() ? uid.equals(String.valueOf(c.get("uid"))) : code.equals(String.valueOf(c.get("quan_id")))) {
                    return c;
                }
            }
        }
        return null;
    }

    private static boolean takeCredit(Store st, String uid, int rank, String isUpgrade) {
        synchronized (st) {
            Iterator<Map<String, Object>> it = st.<Map<String, Object>>table("living_credits").iterator();
            while (it.hasNext()) {
                Map<String, Object> c = it.next();
                if (uid.equals(c.get("uid")) && num(c.get("rank")) == rank && isUpgrade.equals(c.get("is_upgrade"))) {
                    it.remove();
                    return true;
                }
            }
        }
        return false;
    }

    private static List<JsonObject> roomPoints(Store st, String fixedType, String roomId) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = living(st).getAsJsonArray("fixed");
        if (all != null) {
            for (JsonElement e : all) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("fixed_type").getAsString().equals(fixedType)
                        && String.valueOf(p.get("room_number_id").getAsInt()).equals(roomId)) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    private static JsonObject living(Store st) {
        return st.seedObject("living");
    }

    private static List<Object> toList(JsonArray a) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e);
        }
        return l;
    }

    private static void removeWhere(List<Map<String, Object>> table, String key, String value) {
        table.removeIf(r -> value.equals(String.valueOf(r.get(key))));
    }

    /** The level an amount pays for (LivingCreate/EditActivity prices). */
    static int rankOfAmount(int amount) {
        switch (amount) {
            case 198:
                return 2;
            case 598:
                return 3;
            case 998:
                return 4;
            default:
                return 0;
        }
    }

    static String fixedType(int template) {
        return template == 1 ? "c" : template == 2 ? "z" : template == 3 ? "g" : "v";
    }

    private static String className(int rank) {
        return rank == 2 ? "中级馆" : rank == 3 ? "高级馆" : rank == 4 ? "VIP馆" : "初级馆";
    }

    private static int indexOf(String slot) {
        for (int i = 0; i < SLOTS.length; i++) {
            if (SLOTS[i].equals(slot)) {
                return i;
            }
        }
        return 0;
    }

    private static int num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
