// Stand-in for the app's backend: the home tab (activities, guoxue header with banner), the daily
// sign-in (almanac, sign records, chest tasks), the drawer (module/home/LeftFragment: user summary,
// shop points, update check), my coupons and the system announcements.
//
// Data kept in the Store:
//   table "sign_records"  one Map per signed day: uid, year, month, day (ints), num (consecutive days
//                         up to that day), task1..task3 ("0"/"1": chest tasks share / video / worship)
//   table "coupons"       shared with LivingRoutes: uid, type ("1" VIP, "2" 高级, "3" 中级), quan_id,
//                         is_lasted (1 used), add_time / end_time (ms); issued with issueCoupon(...)
// Staff data from the seed: "banners" (home carousel and activity list), "announcements",
// "teachers" (the first three are the home header's teachers), "version".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store.User;

public final class HomeRoutes {

    /** 建除十二神, in order from 建. */
    private static final String[] OFFICERS = {"建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭"};
    private static final String[] SUIT = {
            "出行 上任 会友 祈福", "祭祀 祈福 扫舍 求医", "祭祀 祈福 开市 交易", "修造 涂泥 平治道涂",
            "祭祀 祈福 嫁娶 纳财", "祭祀 祈福 捕捉 纳采", "求医 破屋 坏垣", "祭祀 祈福 安床",
            "祭祀 祈福 开市 嫁娶 入学", "纳财 捕捉 收割", "祭祀 祈福 开市 入学 出行", "祭祀 筑堤 补垣 安葬"};
    private static final String[] AVOID = {
            "动土 开仓 嫁娶", "嫁娶 远行", "栽种 安葬 上任", "嫁娶 开市 安葬",
            "诉讼 出行", "开市 移徙 出行", "嫁娶 开市 出行 祭祀", "登高 行船 出行",
            "诉讼", "出行 安葬 开市", "安葬 动土", "开市 出行 嫁娶 上任"};
    /** Gregorian day on which each solar month (节) starts, January to December: 小寒, 立春, 惊蛰, ... 大雪. */
    private static final int[] SOLAR_TERM_DAY = {6, 4, 6, 5, 6, 6, 7, 8, 8, 8, 7, 7};

    private HomeRoutes() {
    }

    static void register(StubServer s) {
        // ---- drawer ----

        // {uid} -> DataTemplant<UserBean>; unknown uid -> state 0 without data (the app logs out).
        s.route("home/userinfo/gexinxi", call -> {
            User u = call.store().user(call.param("uid"));
            return u == null ? Reply.fail("用户不存在") : Reply.ok(u.toJson());
        });

        // {phone} -> data.pay_points (string "0.00"); unknown phone -> state 0.
        s.route("home/userinfo/shopjifen", call -> {
            User u = call.store().userByPhone(call.param("phone"));
            return u == null ? Reply.fail("用户不存在") : Reply.ok(Reply.obj("pay_points", u.pay_points));
        });

        // {} -> data {version, version_name, download, content} from the seed's "version" section.
        s.route("home/cem/aversiom", call -> {
            JsonObject v = call.store().seedObject("version");
            return Reply.ok(v);
        });

        // ---- home tab ----

        // {} -> DataTempList<HomeBean> of the seed's banners that carry an activity (name/describe/pic/web).
        s.route("home/first/huodong", call -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : call.store().seedArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.has("name")) {
                    continue;
                }
                list.add(Reply.obj("name", str(b, "name"), "describe", str(b, "describe"),
                        "pic", str(b, "img"), "web", str(b, "web")));
            }
            return Reply.page(1, 1, list);
        });

        // {} -> DataTemplant<HomeGXBean>: data.teacher (first three seed teachers; video_id carries
        // the teacher id, as the app hands it to TeacherActivity as "id") and data.image (banners).
        s.route("home/tradition/index3", call -> {
            List<Object> teachers = new ArrayList<>();
            for (JsonElement e : call.store().seedArray("teachers")) {
                if (teachers.size() == 3) {
                    break;
                }
                JsonObject t = e.getAsJsonObject();
                teachers.add(Reply.obj("imgpath", str(t, "imgpath"), "video_id", t.get("teacher_id").getAsInt(),
                        "name", str(t, "name")));
            }
            List<Object> images = new ArrayList<>();
            for (JsonElement e : call.store().seedArray("banners")) {
                images.add(Reply.obj("img", str(e.getAsJsonObject(), "img")));
            }
            return Reply.ok(Reply.obj("teacher", teachers, "image", images));
        });

        // ---- daily sign-in ----

        // {year, month, day} -> top-level suit / avoid of the day's 建除 officer.
        s.route("home/sign/sendyiji", call -> {
            LocalDate date = date(call);
            if (date == null) {
                return Reply.fail("日期有误");
            }
            int officer = officer(date);
            Map<String, Object> m = Reply.state(1, OFFICERS[officer] + "日", null);
            m.put("suit", SUIT[officer]);
            m.put("avoid", AVOID[officer]);
            return m;
        });

        // {uid, year, month, day} -> SignBean: count (signed days of that month), is_sign (that day),
        // signlist (the month's signed days, oldest first, values as strings).
        s.route("home/sign/signlist", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            LocalDate date = date(call);
            if (u == null) {
                return Reply.fail("请先登录");
            }
            if (date == null) {
                return Reply.fail("日期有误");
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : monthRecords(st, u.uid, date.getYear(), date.getMonthValue())) {
                list.add(Reply.obj("year", String.valueOf(r.get("year")), "month", String.valueOf(r.get("month")),
                        "day", String.valueOf(r.get("day")), "num", String.valueOf(r.get("num")),
                        "task1", r.get("task1"), "task2", r.get("task2"), "task3", r.get("task3")));
            }
            Map<String, Object> m = Reply.state(1, "", null);
            m.put("count", list.size());
            m.put("is_sign", record(st, u.uid, date) != null ? 1 : 0);
            m.put("signlist", list);
            return m;
        });

        // {uid, year, month, day} -> state 1 and the day is signed (num = the day before's num + 1);
        // state 2 when that day is already signed.
        s.route("home/sign/appsign", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            LocalDate date = date(call);
            if (u == null) {
                return Reply.fail("请先登录");
            }
            if (date == null) {
                return Reply.fail("日期有误");
            }
            if (record(st, u.uid, date) != null) {
                return Reply.state(2, "今天已经签到过了", null);
            }
            Map<String, Object> before = record(st, u.uid, date.minusDays(1));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("uid", u.uid);
            r.put("year", date.getYear());
            r.put("month", date.getMonthValue());
            r.put("day", date.getDayOfMonth());
            r.put("num", before == null ? 1 : (Integer) before.get("num") + 1);
            r.put("task1", "0");
            r.put("task2", "0");
            r.put("task3", "0");
            st.table("sign_records").add(r);
            return Reply.state(1, "签到成功", null);
        });

        // {uid, year, month, day, type 1|2|3} -> state 1 and chest task <type> of that day is done.
        // Refused unless the day is signed and has a chest (consecutive days a multiple of 7, or the
        // month's 15th / 30th signed day).
        s.route("home/sign/openchest", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            LocalDate date = date(call);
            String type = call.param("type");
            if (u == null) {
                return Reply.fail("请先登录");
            }
            if (date == null || !type.matches("[123]")) {
                return Reply.fail("参数有误");
            }
            Map<String, Object> r = record(st, u.uid, date);
            if (r == null) {
                return Reply.fail("今天还没有签到");
            }
            int count = monthRecords(st, u.uid, date.getYear(), date.getMonthValue()).size();
            if ((Integer) r.get("num") % 7 != 0 && count != 15 && count != 30) {
                return Reply.fail("今天没有宝箱可开");
            }
            if ("1".equals(r.get("task" + type))) {
                return Reply.state(2, "该任务已完成", null);
            }
            r.put("task" + type, "1");
            return Reply.state(1, "任务完成", null);
        });

        // ---- my coupons ----

        // {uid} -> DataTempList<MyTicketBean> of the user's coupons (is_lasted 1 when used or past
        // end_time); state 0 when the user holds none.
        s.route("home/userinfo/coupons", call -> {
            Store st = call.store();
            User u = st.user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            long now = System.currentTimeMillis();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : st.<Map<String, Object>>table("coupons")) {
                if (!u.uid.equals(String.valueOf(c.get("uid")))) {
                    continue;
                }
                long end = Long.parseLong(String.valueOf(c.get("end_time")));
                boolean lasted = "1".equals(String.valueOf(c.get("is_lasted"))) || end < now;
                list.add(Reply.obj("type", String.valueOf(c.get("type")), "is_lasted", lasted ? 1 : 0,
                        "quan_id", String.valueOf(c.get("quan_id")), "add_time", String.valueOf(c.get("add_time")),
                        "end_time", String.valueOf(end)));
            }
            return list.isEmpty() ? Reply.fail("暂无优惠券") : Reply.page(1, 1, list);
        });

        // ---- system announcements ----

        // {} -> DataTempList<SystemMsgItemBean> of the seed's announcements, newest first.
        s.route("home/first/xixiaoxi", call -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : call.store().seedArray("announcements")) {
                JsonObject a = e.getAsJsonObject();
                list.add(0, Reply.obj("id", a.get("id").getAsInt(), "title", str(a, "title"), "at_time1", str(a, "at_time1")));
            }
            return Reply.page(1, 1, list);
        });

        // {gonggao_id} -> DataTempList<SystemMsgDetailBean> holding that announcement; state 0 without
        // data when there is none.
        s.route("home/first/xixiaoxi2", call -> {
            for (JsonElement e : call.store().seedArray("announcements")) {
                JsonObject a = e.getAsJsonObject();
                if (String.valueOf(a.get("id").getAsInt()).equals(call.param("gonggao_id").trim())) {
                    List<Object> list = new ArrayList<>();
                    list.add(Reply.obj("gonggao_id", a.get("id").getAsInt(), "title", str(a, "title"),
                            "at_time1", str(a, "at_time1"), "nei", str(a, "nei"), "img", str(a, "img")));
                    return Reply.ok(list);
                }
            }
            return Reply.fail("公告不存在");
        });
    }

    /** Gives uid a new unused coupon of the type, valid from now for validDays; returns its row. */
    public static Map<String, Object> issueCoupon(Store st, String uid, String type, int validDays) {
        synchronized (st) {
            long now = System.currentTimeMillis();
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("uid", uid);
            c.put("type", type);
            c.put("quan_id", String.format("Q%08d", st.nextId("coupon")));
            c.put("is_lasted", 0);
            c.put("add_time", String.valueOf(now));
            c.put("end_time", String.valueOf(now + validDays * 86400000L));
            st.table("coupons").add(c);
            return c;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The posted year/month/day, or null when missing or not a date. */
    private static LocalDate date(Call call) {
        try {
            return LocalDate.of(Integer.parseInt(call.param("year").trim()), Integer.parseInt(call.param("month").trim()),
                    Integer.parseInt(call.param("day").trim()));
        } catch (NumberFormatException | DateTimeException e) {
            return null;
        }
    }

    /** 建除 officer of a day: day branch minus month branch (the month changes at each solar term 节). */
    private static int officer(LocalDate date) {
        int dayBranch = (int) Math.floorMod(date.toEpochDay() - LocalDate.of(1949, 10, 1).toEpochDay(), 12L); // 甲子日
        int m = date.getMonthValue();
        // Gregorian month m after its 节 has branch m: January 丑 (1), February 寅 (2), ... December 子 (0).
        int solarMonth = date.getDayOfMonth() >= SOLAR_TERM_DAY[m - 1] ? m : m - 1;
        int monthBranch = Math.floorMod(solarMonth, 12);
        return Math.floorMod(dayBranch - monthBranch, 12);
    }

    private static Map<String, Object> record(Store st, String uid, LocalDate date) {
        synchronized (st) {
            for (Map<String, Object> r : st.<Map<String, Object>>table("sign_records")) {
                if (uid.equals(r.get("uid")) && (Integer) r.get("year") == date.getYear()
                        && (Integer) r.get("month") == date.getMonthValue() && (Integer) r.get("day") == date.getDayOfMonth()) {
                    return r;
                }
            }
        }
        return null;
    }

    private static List<Map<String, Object>> monthRecords(Store st, String uid, int year, int month) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (st) {
            for (Map<String, Object> r : st.<Map<String, Object>>table("sign_records")) {
                if (uid.equals(r.get("uid")) && (Integer) r.get("year") == year && (Integer) r.get("month") == month) {
                    list.add(r);
                }
            }
        }
        list.sort(Comparator.comparingInt(r -> (Integer) r.get("day")));
        return list;
    }
}
