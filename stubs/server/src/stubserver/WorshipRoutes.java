// Stand-in for the app's backend: memorials (module/memorial: create in three steps, edit, delete,
// departed details, single -> double upgrade) and tomb worship (module/worship: altar, background,
// tombstone, music, the offering shop in its four contexts, scene and tombstone shops).
//
// Data kept in the Store:
//   table "memorials"      one Map per memorial: cemetery_id (int), uid, cemetery_name, tombstone_id,
//                          backdrop_id, tombstone_type ("1"/"2"), single_double (1/2), head_portrait,
//                          pwd, created (true once createprocemetery ran), add_time,
//                          departed (List of the departed Maps below)
//   table "departed"       one Map per departed person: departed_id (int), cemetery_id, departed_name,
//                          relation_id, relation_name, birthday, deathday, head_portrait, sex, nation,
//                          native_shen/shi/qu, birthplace_shen/shi/qu (kept after the memorial is deleted)
//   table "worship_boxes"  offerings bought for a tomb (and for event/famous halls): box_id, uid,
//                          cemetery_id / museum_id, offering_id, offering_name, offering_img,
//                          category_id, slot, start_time, end_time, end_ms, hours, axis_x, axis_y, axis_z,
//                          burnt (an oblation burnt at once: listed, never on the altar)
// Catalogues from the seed: "offerings" (with category, altar slot, living-hall slot and the shop
// lists jilist* each belongs to), "scenes", "tombstones" (tombstone_type "1" single, "2" double),
// "music". Prices are the seed's; the server charges 缘宝 and refuses without balance.
// Living-hall purchases (shengjimaip2) go onto the living hall's altar through LivingRoutes.addOffering.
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

public final class WorshipRoutes {

    static final String[] TOMB_SLOTS = {"zhushi", "hualan", "xiang", "zhu", "huashu", "yanjiu", "shu", "shuiguo", "cai"};
    static final int PAGE_SIZE = 10;
    /** The shop grid shows 6 columns by 2 rows. */
    static final int SHOP_PAGE_SIZE = 12;

    private WorshipRoutes() {
    }

    static void register(StubServer s) {
        // ---- memorials ----

        // {uid, page} -> flat page of the user's created memorials (MemorialBean).
        s.route("home/miss/procemeter", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            List<Object> rows = new ArrayList<>();
            if (u != null) {
                for (Map<String, Object> m : st.<Map<String, Object>>table("memorials")) {
                    if (u.uid.equals(m.get("uid")) && Boolean.TRUE.equals(m.get("created"))) {
                        rows.add(memorialRow(st, m, u));
                    }
                }
            }
            return page(call.intParam("page", 1), rows);
        });

        // step 1: {uid, departed_name1, relation_id1, birthday1, deathday1, [head_portrait1/2], [..2]}
        // -> {cemetery_id, tombstone_type}; the memorial is listed once step 3 ran.
        s.route("home/miss/adddeparted", call -> {
            Store st = call.store();
            if (st.user(call.param("uid")) == null) {
                return Reply.fail("请先登录");
            }
            if (call.param("departed_name1").trim().isEmpty()) {
                return Reply.fail("逝者名称不能为空");
            }
            boolean two = call.has("departed_name2");
            if (two && call.param("departed_name2").trim().isEmpty()) {
                return Reply.fail("第二名逝者名称不能为空");
            }
            int cemeteryId = (int) st.nextId("cemetery");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cemetery_id", cemeteryId);
            m.put("uid", call.param("uid"));
            m.put("cemetery_name", call.param("departed_name1").trim());
            m.put("tombstone_id", "");
            m.put("backdrop_id", "");
            m.put("tombstone_type", two ? "2" : "1");
            m.put("single_double", two ? 2 : 1);
            m.put("head_portrait", address(call.param("head_portrait1")));
            m.put("pwd", "");
            m.put("created", false);
            m.put("add_time", today());
            List<Map<String, Object>> departed = new ArrayList<>();
            departed.add(newDeparted(st, cemeteryId, call.param("departed_name1"), call.param("relation_id1"),
                    call.param("birthday1"), call.param("deathday1"), call.param("head_portrait1")));
            if (two) {
                departed.add(newDeparted(st, cemeteryId, call.param("departed_name2"), call.param("relation_id2"),
                        call.param("birthday2"), call.param("deathday2"), call.param("head_portrait2")));
            }
            m.put("departed", departed);
            st.table("memorials").add(m);
            return Reply.ok(Reply.obj("cemetery_id", String.valueOf(cemeteryId), "tombstone_type", m.get("tombstone_type")));
        });

        // step 2: {tombstone_type} -> tombstones of that type.
        s.route("home/miss/tombstonetemplate", call ->
                Reply.page(1, 1, tombstones(call.store(), call.param("tombstone_type"))));

        // step 3: {} -> scenes.
        s.route("home/miss/cemeterybackdrop", call -> Reply.page(1, 1, scenes(call.store())));

        // step 3: {uid, cemetery_id, tombstone_id, backdrop_id, tombstone_type, cemetery_name} -> STATE
        s.route("home/miss/createprocemetery", call -> {
            Store st = call.store();
            Map<String, Object> m = memorial(st, call.param("cemetery_id"));
            if (m == null || !String.valueOf(m.get("uid")).equals(call.param("uid"))) {
                return Reply.fail("纪念馆不存在");
            }
            JsonObject stone = find(st, "tombstones", "tombstone_id", call.param("tombstone_id"));
            if (stone == null || !str(stone, "tombstone_type").equals(m.get("tombstone_type"))) {
                return Reply.fail("请选择墓碑");
            }
            if (find(st, "scenes", "backdrop_id", call.param("backdrop_id")) == null) {
                return Reply.fail("请选择场景");
            }
            if (call.param("cemetery_name").trim().isEmpty()) {
                return Reply.fail("请输入纪念馆名称");
            }
            m.put("tombstone_id", call.param("tombstone_id"));
            m.put("backdrop_id", call.param("backdrop_id"));
            m.put("cemetery_name", call.param("cemetery_name").trim());
            m.put("created", true);
            return Reply.state(1, "创建成功", null);
        });

        // {cemetery_id} -> MemorialEditBean
        s.route("home/miss/editjn", call -> {
            Map<String, Object> m = memorial(call.store(), call.param("cemetery_id"));
            if (m == null) {
                return Reply.fail("纪念馆不存在");
            }
            List<Object> tan = new ArrayList<>();
            for (Map<String, Object> d : departedOf(m)) {
                tan.add(Reply.obj("departed_id", d.get("departed_id"), "departed_name", d.get("departed_name"),
                        "head_portrait", d.get("head_portrait")));
            }
            return Reply.ok(Reply.obj("cemetery_id", m.get("cemetery_id"), "cemetery_name", m.get("cemetery_name"),
                    "single_double", m.get("single_double"), "head_portrait", m.get("head_portrait"), "tan", tan));
        });

        // {cemetery_id, cemetery_name, [head_portrait], [pwd]} -> STATE
        s.route("home/miss/updatejn", call -> {
            Map<String, Object> m = memorial(call.store(), call.param("cemetery_id"));
            if (m == null) {
                return Reply.fail("纪念馆不存在");
            }
            if (!call.param("cemetery_name").trim().isEmpty()) {
                m.put("cemetery_name", call.param("cemetery_name").trim());
            }
            if (call.has("head_portrait")) {
                m.put("head_portrait", address(call.param("head_portrait")));
            }
            if (call.has("pwd")) {
                m.put("pwd", call.param("pwd"));
            }
            return Reply.state(1, "修改成功", null);
        });

        // {uid, cemetery_id} -> STATE; the departed stay readable (the app reads them afterwards).
        s.route("home/miss/deljn", call -> {
            Store st = call.store();
            Map<String, Object> m = memorial(st, call.param("cemetery_id"));
            if (m == null || !String.valueOf(m.get("uid")).equals(call.param("uid"))) {
                return Reply.fail("纪念馆不存在");
            }
            st.table("memorials").remove(m);
            return Reply.state(1, "删除成功", null);
        });

        // {departed_id} -> HumanBean
        s.route("home/miss/editsz", call -> {
            Map<String, Object> d = departed(call.store(), call.param("departed_id"));
            return d == null ? Reply.fail("逝者不存在") : Reply.ok(human(call.store(), d));
        });

        // {departed_id, [departed_name], [sex], [birthday], [deathday], [nation], [native_*], [birthplace_*],
        //  [relation_name], [head_portrait]} -> STATE
        s.route("home/miss/updatesz", call -> {
            Map<String, Object> d = departed(call.store(), call.param("departed_id"));
            if (d == null) {
                return Reply.fail("逝者不存在");
            }
            for (String k : new String[]{"departed_name", "birthday", "deathday", "nation", "relation_name",
                    "head_portrait", "native_shen", "native_shi", "native_qu", "birthplace_shen", "birthplace_shi",
                    "birthplace_qu"}) {
                if (call.has(k)) {
                    d.put(k, k.equals("head_portrait") ? address(call.param(k)) : call.param(k));
                }
            }
            if (call.has("sex")) {
                d.put("sex", call.intParam("sex", 0));
            }
            return Reply.state(1, "保存成功", null);
        });

        // {upid} -> regions under upid (0 = provinces) from the seed's "regions".
        s.route("home/miss/option", call -> {
            List<Object> rows = new ArrayList<>();
            int upid = call.intParam("upid", 0);
            for (JsonElement e : call.store().seedArray("regions")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("upid").getAsInt() == upid) {
                    rows.add(r);
                }
            }
            return Reply.page(1, 1, rows);
        });

        // upgrade: {cemetery_id} -> the host departed (HumanBean)
        s.route("home/miss/shengjiye", call -> {
            Map<String, Object> m = memorial(call.store(), call.param("cemetery_id"));
            if (m == null || departedOf(m).isEmpty()) {
                return Reply.fail("纪念馆不存在");
            }
            return Reply.ok(human(call.store(), departedOf(m).get(0)));
        });

        // upgrade: {cemetery_id, departed_name, relation_id, birthday, deathday, tombstone_id, [head_portrait]} -> STATE
        s.route("home/miss/shengji", call -> {
            Store st = call.store();
            Map<String, Object> m = memorial(st, call.param("cemetery_id"));
            if (m == null) {
                return Reply.fail("纪念馆不存在");
            }
            if (((Number) m.get("single_double")).intValue() == 2) {
                return Reply.fail("已经是双人馆");
            }
            if (call.param("departed_name").trim().isEmpty()) {
                return Reply.fail("第二名逝者名称不能为空");
            }
            JsonObject stone = find(st, "tombstones", "tombstone_id", call.param("tombstone_id"));
            if (stone == null || !"2".equals(str(stone, "tombstone_type"))) {
                return Reply.fail("请选择双人墓碑");
            }
            departedOf(m).add(newDeparted(st, ((Number) m.get("cemetery_id")).intValue(), call.param("departed_name"),
                    call.param("relation_id"), call.param("birthday"), call.param("deathday"), call.param("head_portrait")));
            m.put("single_double", 2);
            m.put("tombstone_type", "2");
            m.put("tombstone_id", call.param("tombstone_id"));
            return Reply.state(1, "升级成功", null);
        });

        // ---- the tomb ----

        // {cemetery_id} -> bare altar: per slot the offerings still in time, with X_status 1 when any.
        s.route("home/offer/find", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            List<Map<String, Object>> boxes = boxes(call.store(), call.param("cemetery_id"));
            for (String slot : TOMB_SLOTS) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> b : boxes) {
                    if (slot.equals(b.get("slot"))) {
                        list.add(Reply.obj("box_id", b.get("box_id"), "offering_img", b.get("offering_img"),
                                "offering_name", b.get("offering_name"), "nick_name", b.get("nick_name"),
                                "start_time", b.get("start_time"), "end_time", b.get("end_time")));
                    }
                }
                out.put(slot, list);
                out.put(slot + "_status", list.isEmpty() ? 0 : 1);
            }
            return out;
        });

        // {cemetery_id} -> names and photos of the 1-2 departed
        s.route("home/offer/cemeterymess", call -> {
            Store st = call.store();
            Map<String, Object> m = memorial(st, call.param("cemetery_id"));
            if (m == null) {
                return Reply.fail("纪念馆不存在");
            }
            List<Object> departed = new ArrayList<>();
            for (Map<String, Object> d : departedOf(m)) {
                departed.add(Reply.obj("departed_name", d.get("departed_name"), "head_portrait", d.get("head_portrait")));
            }
            Map<String, Object> first = departedOf(m).isEmpty() ? new LinkedHashMap<>() : departedOf(m).get(0);
            User u = st.user(String.valueOf(m.get("uid")));
            JsonObject stone = find(st, "tombstones", "tombstone_id", String.valueOf(m.get("tombstone_id")));
            return Reply.ok(Reply.obj("departed", departed, "mark_x", 0,
                    "mark_y", stone != null && stone.has("mark_y") ? stone.get("mark_y").getAsInt() : 300,
                    "bottom", 0, "birthday", first.get("birthday"), "deathday", first.get("deathday"),
                    "add_time", m.get("add_time"), "nick_name", u == null ? "" : u.nick_name));
        });

        // {cemetery_id} -> {backgrop}
        s.route("home/offer/cemeterymess2", call -> {
            Store st = call.store();
            Map<String, Object> m = memorial(st, call.param("cemetery_id"));
            JsonObject scene = m == null ? null : find(st, "scenes", "backdrop_id", String.valueOf(m.get("backdrop_id")));
            return m == null ? Reply.fail("纪念馆不存在") : Reply.ok(Reply.obj("backgrop", scene == null ? "" : str(scene, "path")));
        });

        // {cemetery_id} -> {tombstone, path1}
        s.route("home/offer/cemeterymess3", call -> {
            Store st = call.store();
            Map<String, Object> m = memorial(st, call.param("cemetery_id"));
            JsonObject stone = m == null ? null : find(st, "tombstones", "tombstone_id", String.valueOf(m.get("tombstone_id")));
            return m == null ? Reply.fail("纪念馆不存在") : Reply.ok(Reply.obj("tombstone", stone == null ? "" : str(stone, "path"),
                    "path1", stone == null ? "" : str(stone, "path1")));
        });

        // {cemetery_id, page} -> bare array of the offerings given (newest first), hours left as deadline
        s.route("home/offer/slidelist", call -> {
            List<Object> rows = new ArrayList<>();
            long now = System.currentTimeMillis();
            List<Map<String, Object>> all = call.store().table("worship_boxes");
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, Object> b = all.get(i);
                if (!call.param("cemetery_id").equals(b.get("cemetery_id"))) {
                    continue;
                }
                long left = ((Number) b.get("end_ms")).longValue() - now;
                if (left <= 0 && !Boolean.TRUE.equals(b.get("burnt"))) {
                    continue;
                }
                rows.add(Reply.obj("box_id", b.get("box_id"), "deadline", (int) Math.max(0, (left + 3599_999L) / 3600_000L),
                        "start_time", b.get("start_time"), "end_time", b.get("end_time"), "nick_name", b.get("nick_name"),
                        "offering_img", b.get("offering_img"), "offering_name", b.get("offering_name")));
            }
            int page = Math.max(1, call.intParam("page", 1));
            int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
        });

        // {cemetery_id} -> the altar's offerings as draggable boxes (WorshipBoxBean)
        s.route("home/offer/jijipin", call -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> b : boxes(call.store(), call.param("cemetery_id"))) {
                rows.add(Reply.obj("box_id", String.valueOf(b.get("box_id")), "offering_id", b.get("offering_id"),
                        "offering_img", b.get("offering_img"), "offering_name", b.get("offering_name"),
                        "category_id", String.valueOf(b.get("category_id")), "sec_category_id", "",
                        "axis_x", b.get("axis_x"), "axis_y", b.get("axis_y"), "axis_z", b.get("axis_z"),
                        "price", String.valueOf(b.get("price")), "uid", b.get("uid"), "cemetery_id", b.get("cemetery_id"),
                        "is_show", "1", "add_time", b.get("start_time"), "end_time", b.get("end_time"),
                        "guestbook", "", "nick_name", b.get("nick_name")));
            }
            return Reply.page(1, 1, rows);
        });

        // {box_id, axis_x, axis_y, axis_z} -> STATE; the box keeps its new place.
        s.route("home/offer/wuweizhi", call -> {
            for (Map<String, Object> b : call.store().<Map<String, Object>>table("worship_boxes")) {
                if (String.valueOf(b.get("box_id")).equals(call.param("box_id"))) {
                    b.put("axis_x", floatParam(call, "axis_x"));
                    b.put("axis_y", floatParam(call, "axis_y"));
                    b.put("axis_z", floatParam(call, "axis_z"));
                    return Reply.state(1, "", null);
                }
            }
            return Reply.fail("祭品不存在");
        });

        // {} -> background music
        s.route("home/first/systemmusic", call -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : call.store().seedArray("music")) {
                rows.add(e);
            }
            return Reply.page(1, 1, rows);
        });

        // ---- the offering shop ----

        for (String list : new String[]{"jilist1", "jilist1new", "jilist2", "jilist2new", "jilist3", "jilist4"}) {
            s.route("home/offer/" + list, call -> {
                List<Object> rows = new ArrayList<>();
                List<Integer> seen = new ArrayList<>();
                for (JsonElement e : call.store().seedArray("offerings")) {
                    JsonObject o = e.getAsJsonObject();
                    int cid = o.get("category_id").getAsInt();
                    if (o.getAsJsonArray("lists").toString().contains("\"" + list + "\"") && !seen.contains(cid)) {
                        seen.add(cid);
                        rows.add(Reply.obj("category_id", cid, "category_name", str(o, "category_name")));
                    }
                }
                return Reply.page(1, 1, rows);
            });
        }

        // {category_id, page} -> a page of offerings (OblationBean)
        s.route("home/offer/jixiangqing", call -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : call.store().seedArray("offerings")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "category_id").equals(call.param("category_id"))) {
                    rows.add(Reply.obj("offering_id", str(o, "offering_id"), "offering_name", str(o, "offering_name"),
                            "price", o.get("price").getAsDouble(), "offering_img", str(o, "offering_img"),
                            "end_time", str(o, "end_time"), "deadline", str(o, "end_time")));
                }
            }
            int total = Math.max(1, (rows.size() + SHOP_PAGE_SIZE - 1) / SHOP_PAGE_SIZE);
            int p = Math.max(1, call.intParam("page", 1));
            int from = Math.min(rows.size(), (p - 1) * SHOP_PAGE_SIZE);
            return Reply.page(p, total, new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + SHOP_PAGE_SIZE))));
        });

        // tomb: {uid, offering_id, price, cemetery_id, type, num}
        s.route("home/offer/buy", call -> buyForTomb(call, false));
        // tomb, burning an oblation at once
        s.route("home/offer/jimai2", call -> buyForTomb(call, true));

        // living hall: {uid, offering_id, price, museum_id, living_template_id, room_number_id, num}
        s.route("home/offer/shengjimaip2", call -> {
            Store st = call.store();
            JsonObject o = find(st, "offerings", "offering_id", call.param("offering_id"));
            if (o == null) {
                return Reply.fail("祭品不存在");
            }
            if (LivingRoutes.hall(st, call.param("museum_id")) == null) {
                return Reply.state(3, "生活馆不存在", null);
            }
            int num = Math.max(1, call.intParam("num", 1));
            if (!st.charge(call.param("uid"), o.get("price").getAsInt() * num, "生活馆祭品-" + str(o, "offering_name"))) {
                return Reply.state(2, "缘宝不足，请先充值", null);
            }
            String slot = str(o, "living_slot");
            for (int i = 0; i < num && !slot.isEmpty(); i++) {
                LivingRoutes.addOffering(st, call.param("museum_id"), call.param("room_number_id"), call.param("uid"),
                        slot, str(o, "offering_img"), str(o, "offering_name"), o.get("end_time").getAsInt());
            }
            return Reply.state(1, "购买成功", null);
        });

        // event hall: {uid, offering_id, price, museum_id, living_template_id}
        s.route("home/offer/shengjimai", call -> buyOne(call, "museum_id"));
        // famous hall: {uid, offering_id, price, cemetery_id, type}
        s.route("home/offer/jimai1", call -> buyOne(call, "cemetery_id"));

        // ---- scene and tombstone shops ----

        s.route("home/offer/backdrop", call -> Reply.page(1, 1, scenes(call.store())));

        // {cemetery_id, backdrop_id, uid} -> STATE
        s.route("home/offer/beijingmai", call -> {
            Store st = call.store();
            Map<String, Object> m = memorial(st, call.param("cemetery_id"));
            JsonObject scene = find(st, "scenes", "backdrop_id", call.param("backdrop_id"));
            if (m == null || scene == null) {
                return Reply.fail("纪念馆或背景不存在");
            }
            if (!st.charge(call.param("uid"), scene.get("price").getAsInt(), "更换背景-" + str(scene, "backdrop_name"))) {
                return Reply.state(2, "缘宝不足，请先充值", null);
            }
            m.put("backdrop_id", call.param("backdrop_id"));
            return Reply.state(1, "更换背景成功", null);
        });

        // {cemetery_id} -> tombstones of the memorial's type
        s.route("home/offer/template", call -> {
            Map<String, Object> m = memorial(call.store(), call.param("cemetery_id"));
            return Reply.page(1, 1, m == null ? new ArrayList<>()
                    : tombstones(call.store(), String.valueOf(m.get("tombstone_type"))));
        });

        // {cemetery_id, tombstone_id, uid} -> STATE
        s.route("home/offer/mubeimai", call -> {
            Store st = call.store();
            Map<String, Object> m = memorial(st, call.param("cemetery_id"));
            JsonObject stone = find(st, "tombstones", "tombstone_id", call.param("tombstone_id"));
            if (m == null || stone == null || !str(stone, "tombstone_type").equals(m.get("tombstone_type"))) {
                return Reply.fail("纪念馆或墓碑不存在");
            }
            if (!st.charge(call.param("uid"), stone.get("price").getAsInt(), "更换墓碑-" + str(stone, "tombstone_name"))) {
                return Reply.state(2, "缘宝不足，请先充值", null);
            }
            m.put("tombstone_id", call.param("tombstone_id"));
            return Reply.state(1, "更换墓碑成功", null);
        });
    }

    // ---- purchases ----

    private static Object buyForTomb(Call call, boolean burning) {
        Store st = call.store();
        JsonObject o = find(st, "offerings", "offering_id", call.param("offering_id"));
        if (o == null) {
            return Reply.fail("祭品不存在");
        }
        if (memorial(st, call.param("cemetery_id")) == null) {
            return Reply.state(3, "纪念馆不存在", null);
        }
        int num = Math.max(1, call.intParam("num", 1));
        if (!st.charge(call.param("uid"), o.get("price").getAsInt() * num,
                (burning ? "焚烧祭品-" : "祭品-") + str(o, "offering_name"))) {
            return Reply.state(2, "缘宝不足，请先充值", null);
        }
        for (int i = 0; i < num; i++) {
            addBox(st, call.param("uid"), "cemetery_id", call.param("cemetery_id"), o, burning);
        }
        return Reply.state(1, "购买成功", null);
    }

    /** Event and famous halls: one offering, kept under the hall's id. */
    private static Object buyOne(Call call, String idKey) {
        Store st = call.store();
        JsonObject o = find(st, "offerings", "offering_id", call.param("offering_id"));
        if (o == null) {
            return Reply.fail("祭品不存在");
        }
        if (call.param(idKey).isEmpty()) {
            return Reply.state(3, "参数错误", null);
        }
        if (!st.charge(call.param("uid"), o.get("price").getAsInt(), "祭品-" + str(o, "offering_name"))) {
            return Reply.state(2, "缘宝不足，请先充值", null);
        }
        addBox(st, call.param("uid"), idKey, call.param(idKey), o, false);
        return Reply.state(1, "购买成功", null);
    }

    private static void addBox(Store st, String uid, String idKey, String id, JsonObject o, boolean burnt) {
        User u = st.user(uid);
        long now = System.currentTimeMillis();
        int hours = burnt ? 0 : o.get("end_time").getAsInt();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("box_id", (int) st.nextId("worship_box"));
        b.put("uid", uid);
        b.put("cemetery_id", "cemetery_id".equals(idKey) ? id : "");
        b.put("museum_id", "museum_id".equals(idKey) ? id : "");
        b.put("offering_id", str(o, "offering_id"));
        b.put("offering_name", str(o, "offering_name"));
        b.put("offering_img", str(o, "offering_img"));
        b.put("category_id", o.get("category_id").getAsInt());
        b.put("slot", burnt ? "" : str(o, "slot"));
        b.put("price", o.get("price").getAsInt());
        b.put("nick_name", u == null ? "" : u.nick_name);
        b.put("start_time", f.format(new Date(now)));
        b.put("end_time", burnt ? null : f.format(new Date(now + hours * 3600_000L)));
        b.put("end_ms", now + hours * 3600_000L);
        b.put("axis_x", 0f);
        b.put("axis_y", 0f);
        b.put("axis_z", 0f);
        b.put("burnt", burnt);
        st.table("worship_boxes").add(b);
    }

    /** Boxes of a tomb still in time and not burnt. */
    private static List<Map<String, Object>> boxes(Store st, String cemeteryId) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Object> b : st.<Map<String, Object>>table("worship_boxes")) {
            if (cemeteryId.equals(b.get("cemetery_id")) && !Boolean.TRUE.equals(b.get("burnt"))
                    && ((Number) b.get("end_ms")).longValue() > now) {
                list.add(b);
            }
        }
        return list;
    }

    // ---- memorials and departed ----

    private static Map<String, Object> memorialRow(Store st, Map<String, Object> m, User u) {
        List<Map<String, Object>> ds = departedOf(m);
        Object museumId = 0;
        Object livingTemplateId = 0;
        for (Map<String, Object> h : st.<Map<String, Object>>table("living_halls")) {
            if (String.valueOf(h.get("cemetery_id")).equals(String.valueOf(m.get("cemetery_id")))) {
                museumId = h.get("museum_id");
                livingTemplateId = h.get("living_template_id");
            }
        }
        String head = String.valueOf(m.get("head_portrait"));
        if (head.isEmpty() && !ds.isEmpty()) {
            head = String.valueOf(ds.get(0).get("head_portrait"));
        }
        Map<String, Object> row = Reply.obj("cemetery_id", m.get("cemetery_id"), "cemetery_name", m.get("cemetery_name"),
                "cname", u.nick_name, "add_time", m.get("add_time"), "head_portrait", head,
                "museum_id", num(museumId), "living_template_id", num(livingTemplateId),
                "departed_id1", ds.isEmpty() ? 0 : ds.get(0).get("departed_id"),
                "departed_id2", ds.size() < 2 ? 0 : ds.get(1).get("departed_id"),
                "single_double", m.get("single_double"), "uid", num(u.uid),
                "tombstone_id", num(m.get("tombstone_id")), "backdrop_id", num(m.get("backdrop_id")));
        return row;
    }

    /** An upload's "/upload/.." path as the full address the app loads its portraits from. */
    static String address(String path) {
        return path != null && path.startsWith("/") ? "http://app.memorial.example" + path : path;
    }

    private static Map<String, Object> newDeparted(Store st, int cemeteryId, String name, String relationId,
                                                   String birthday, String deathday, String head) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("departed_id", (int) st.nextId("departed"));
        d.put("cemetery_id", cemeteryId);
        d.put("departed_name", name.trim());
        d.put("relation_id", num(relationId));
        d.put("relation_name", relationName(relationId));
        d.put("birthday", birthday);
        d.put("deathday", deathday);
        d.put("head_portrait", address(head));
        d.put("sex", null);
        d.put("nation", "");
        for (String k : new String[]{"native_zhen", "native_shen", "native_shi", "native_qu",
                "birthplace_zhen", "birthplace_shen", "birthplace_shi", "birthplace_qu"}) {
            d.put(k, "");
        }
        st.table("departed").add(d);
        return d;
    }

    /** The relation names the app ships in assets/memorial_relation.json, by id. */
    private static String relationName(String id) {
        String[] names = {"父亲", "母亲", "祖父", "祖母", "外祖父", "外祖母", "丈夫", "妻子", "儿子", "女儿", "哥哥", "弟弟",
                "姐姐", "妹妹", "伯父", "叔叔", "姑姑", "舅舅", "姨妈", "朋友", "老师", "其他"};
        int i = num(id);
        return i >= 0 && i < names.length ? names[i] : "";
    }

    /** HumanBean: the departed person, with museum_id a string (the app casts it) or null. */
    private static Map<String, Object> human(Store st, Map<String, Object> d) {
        Map<String, Object> h = new LinkedHashMap<>(d);
        String museumId = null;
        for (Map<String, Object> hall : st.<Map<String, Object>>table("living_halls")) {
            if (String.valueOf(hall.get("cemetery_id")).equals(String.valueOf(d.get("cemetery_id")))) {
                museumId = String.valueOf(hall.get("museum_id"));
            }
        }
        h.put("museum_id", museumId);
        return h;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> departedOf(Map<String, Object> m) {
        return (List<Map<String, Object>>) m.get("departed");
    }

    static Map<String, Object> memorial(Store st, String cemeteryId) {
        for (Map<String, Object> m : st.<Map<String, Object>>table("memorials")) {
            if (String.valueOf(m.get("cemetery_id")).equals(cemeteryId.trim())) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> departed(Store st, String departedId) {
        for (Map<String, Object> d : st.<Map<String, Object>>table("departed")) {
            if (String.valueOf(d.get("departed_id")).equals(departedId.trim())) {
                return d;
            }
        }
        return null;
    }

    // ---- catalogues ----

    private static List<Object> tombstones(Store st, String type) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : st.seedArray("tombstones")) {
            if (str(e.getAsJsonObject(), "tombstone_type").equals(type)) {
                rows.add(e);
            }
        }
        return rows;
    }

    private static List<Object> scenes(Store st) {
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : st.seedArray("scenes")) {
            rows.add(e);
        }
        return rows;
    }

    private static JsonObject find(Store st, String section, String key, String value) {
        for (JsonElement e : st.seedArray(section)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, key).equals(value == null ? "" : value.trim())) {
                return o;
            }
        }
        return null;
    }

    // ---- small helpers ----

    private static Map<String, Object> page(int page, List<Object> all) {
        int total = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int p = Math.max(1, page);
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return Reply.page(p, total, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(Object v) {
        try {
            return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float floatParam(Call call, String name) {
        try {
            return Float.parseFloat(call.param(name).trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
