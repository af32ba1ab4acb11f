// Stand-in for the app's backend: wallet and share-to-earn (module/personal, module/sharebuy):
// WeChat recharge orders (never paid here: only test code may mark one paid), recharge and 缘宝
// spending records, follows, password change, agent applications, agent earnings, team lists and
// withdrawals. Every answer is computed from the Store.
package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import stubserver.Store.User;

public final class PersonalRoutes {

    /** The merchant's WeChat app id and merchant number (the app's own placeholder id). */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WX_PARTNER_ID = "1900000109";
    /** Key of the merchant's prepay sign; key of the withdrawal sign the app computes (PersonalJobMyself). */
    static final String WX_API_KEY = "STUB_MERCHANT_KEY";
    static final String WITHDRAW_SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    /** A withdrawal's time (from fenxiao/fenxiao/time) must be this fresh, in seconds. */
    static final long WITHDRAW_TIME_WINDOW = 300;
    static final int MIN_WITHDRAW = 10;

    /** Tables: maps with the field names the app parses. */
    static final String ORDERS = "personal_recharge_orders";   // recharge_id, uid, order_number, amount, add_time, status, prepayid
    static final String FOLLOWS = "personal_follows";           // col_id, uid, type (1 memorial, 3 living hall) + the item's fields
    static final String APPLICATIONS = "personal_agent_applications"; // uid, ID_num, sex, real_name, upload_z, message
    static final String ACCOUNTS = "personal_agent_accounts";   // uid, openid (int, 0 = no WeChat), openid2
    static final String LEDGER = "personal_agent_ledger";       // uid, from (team member or null), content, time, money (BigDecimal, negative = withdrawal)
    static final String REFERRALS = "personal_referrals";       // uid (the new user), parent

    private static final Random RANDOM = new Random();

    private PersonalRoutes() {
    }

    static void register(StubServer s) {
        // ---- recharge (WeChat Pay) -------------------------------------------------------------

        // {amount, uid, body[, is_upgrade]} -> DataTemplant<WeiXinBean>: a new unpaid order and the
        // prepay fields the app hands to the WeChat SDK, signed as WeChat Pay signs them (MD5 of the
        // sorted fields + key, upper case). The order stays unpaid: nothing here can confirm a payment.
        s.route("home/userinfo/weixin", call -> {
            User u = call.store().user(call.param("uid"));
            if (u == null) {
                return Reply.fail("请先登录");
            }
            int amount;
            try {
                amount = Integer.parseInt(call.param("amount").trim());
            } catch (NumberFormatException e) {
                return Reply.fail("金额不正确");
            }
            if (amount <= 0) {
                return Reply.fail("金额不正确");
            }
            long id = call.store().nextId("recharge");
            String orderNumber = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + String.format("%04d", id);
            String prepayId = "wx" + orderNumber;
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("recharge_id", id);
            order.put("uid", u.uid);
            order.put("order_number", orderNumber);
            order.put("amount", String.valueOf(amount));
            order.put("body", call.param("body"));
            order.put("add_time", now());
            order.put("status", 0);
            order.put("prepayid", prepayId);
            call.store().<Map<String, Object>>table(ORDERS).add(order);

            Map<String, String> pay = new TreeMap<>();
            pay.put("appid", WX_APP_ID);
            pay.put("partnerid", WX_PARTNER_ID);
            pay.put("prepayid", prepayId);
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", Long.toHexString(RANDOM.nextLong()));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : pay.entrySet()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            text.append("key=").append(WX_API_KEY);
            Map<String, Object> data = new LinkedHashMap<String, Object>(pay);
            data.put("sign", md5(text.toString()).toUpperCase(Locale.ROOT));
            return Reply.ok(data);
        });

        // {uid} -> DataTempList<DepositBean>, the user's recharge orders, newest first.
        s.route("home/userinfo/chongzhi", call -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> o : call.store().<Map<String, Object>>table(ORDERS)) {
                if (o.get("uid").equals(call.param("uid"))) {
                    list.add(0, orderJson(o));
                }
            }
            return Reply.page(1, 1, list);
        });

        // {uid, recharge_id} -> DataTemplant<DepositBean>; status 1 = paid.
        s.route("home/userinfo/chongzhinei", call -> {
            Map<String, Object> o = order(call.store(), call.param("recharge_id"));
            if (o == null || !o.get("uid").equals(call.param("uid"))) {
                return Reply.fail("订单不存在");
            }
            return Reply.ok(orderJson(o));
        });

        // {uid} -> DataTempList<PurchaseHistoryBean>: what the user spent 缘宝 on (Store.charge records it).
        s.route("home/userinfo/xiaofei", call -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : call.store().<Map<String, Object>>table(Store.SPENDING)) {
                if (r.get("uid").equals(call.param("uid"))) {
                    list.add(0, Reply.obj("con_content", r.get("con_content"), "amount", r.get("amount"), "add_time", r.get("add_time")));
                }
            }
            return Reply.page(1, 1, list);
        });

        // ---- password ---------------------------------------------------------------------------

        // {uid, user_psw (old), nuser_psw (new)} -> DataTempList with "data":[] (the app needs the array).
        s.route("home/userinfo/xiugainei", call -> {
            User u = call.store().user(call.param("uid"));
            if (u == null) {
                return Reply.state(0, "用户不存在", Reply.emptyList());
            }
            if (!u.password.equals(call.param("user_psw"))) {
                return Reply.state(0, "原密码错误", Reply.emptyList());
            }
            if (call.param("nuser_psw").trim().length() < 6) {
                return Reply.state(0, "新密码不能少于6位", Reply.emptyList());
            }
            u.password = call.param("nuser_psw");
            return Reply.state(1, "修改成功", Reply.emptyList());
        });

        // ---- follows ----------------------------------------------------------------------------

        // {uid, page} -> DataTempList<CollectMemorialBean> / <CollectLinvingBean>, 10 per page.
        s.route("home/userinfo/guanzhuguan1", call -> follows(call, 1));
        s.route("home/userinfo/guanzhuguan3", call -> follows(call, 3));

        // {uid, col_id} -> {"state":1} when the user's follow was removed, else state 0 with msg.
        s.route("home/userinfo/quxiaojn", call -> {
            List<Map<String, Object>> t = call.store().table(FOLLOWS);
            for (int i = 0; i < t.size(); i++) {
                Map<String, Object> f = t.get(i);
                if (String.valueOf(f.get("col_id")).equals(call.param("col_id")) && f.get("uid").equals(call.param("uid"))) {
                    t.remove(i);
                    return Reply.state(1, "取消成功", null);
                }
            }
            return Reply.fail("没有这条关注");
        });

        // ---- agent application --------------------------------------------------------------------

        // {uid} -> DataTemplant<ShareStatusBean>: data.sharestatus (1 agent, 2 applying, 3 none, 4 refused).
        // Matched (not exact) so a drawer route of the same path, if one is added, takes precedence.
        s.routeMatching("home/userinfo/gsharestatus"::equals, call -> {
            User u = call.store().user(call.param("uid"));
            return u == null ? Reply.fail("用户不存在") : Reply.ok(Reply.obj("sharestatus", u.sharestatus));
        });

        // {uid, ID_num, sex, real_name, upload_z} -> top-level {"state":1} and the user is applying (2).
        s.route("home/userinfo/updatesharestatus", call -> {
            User u = call.store().user(call.param("uid"));
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            if (u.sharestatus == 1 || u.sharestatus == 2) {
                return Reply.fail(u.sharestatus == 1 ? "您已经是分享达人" : "申请审核中");
            }
            if (call.param("real_name").trim().isEmpty() || call.param("ID_num").trim().isEmpty()
                    || call.param("upload_z").trim().isEmpty()) {
                return Reply.fail("资料不完整");
            }
            List<Map<String, Object>> t = call.store().table(APPLICATIONS);
            t.removeIf(a -> a.get("uid").equals(u.uid));
            t.add(Reply.obj("uid", u.uid, "ID_num", call.param("ID_num"), "sex", call.param("sex"),
                    "real_name", call.param("real_name"), "upload_z", call.param("upload_z"), "add_time", now()));
            u.sharestatus = 2;
            return Reply.state(1, "提交成功", null);
        });

        // {uid} -> DataTemplant<RefuseMsgBean>: the reason of a refused application (state 0 otherwise).
        s.route("home/userinfo/message", call -> {
            Map<String, Object> a = application(call.store(), call.param("uid"));
            User u = call.store().user(call.param("uid"));
            if (u == null || a == null || u.sharestatus != 4 || a.get("message") == null) {
                return Reply.fail("正在审批,请稍后");
            }
            return Reply.ok(Reply.obj("message", a.get("message")));
        });

        // ---- agent earnings (plain JSON, no envelope) ----------------------------------------------

        // {uid} -> ShareInfoBean {balance, earningsToday, accumulatedIncome, openid (int), openid2, menpai}.
        s.route("fenxiao/fenxiao/accountinfo", call -> {
            String uid = call.param("uid");
            Map<String, Object> acc = account(call.store(), uid);
            BigDecimal total = BigDecimal.ZERO, today = BigDecimal.ZERO;
            String day = now().substring(0, 10);
            for (Map<String, Object> e : ledger(call.store(), uid)) {
                BigDecimal m = (BigDecimal) e.get("money");
                if (m.signum() > 0) {
                    total = total.add(m);
                    if (String.valueOf(e.get("time")).startsWith(day)) {
                        today = today.add(m);
                    }
                }
            }
            return Reply.obj("balance", money(balance(call.store(), uid)), "earningsToday", today.doubleValue(),
                    "accumulatedIncome", total.doubleValue(), "openid", acc.get("openid"),
                    "openid2", acc.get("openid2"), "menpai", 0);
        });

        // {uid} -> ShareTeamBean {team, first, second}: users the agent brought in directly (first)
        // and those they brought in (second).
        s.route("fenxiao/fenxiao/friends", call -> {
            List<String> first = children(call.store(), call.param("uid"));
            int second = 0;
            for (String c : first) {
                second += children(call.store(), c).size();
            }
            return Reply.obj("team", first.size() + second, "first", first.size(), "second", second);
        });

        // {uid} -> InComeTodayBean {status 1, data [{time, content}]} of today's income; status 0 when none.
        // The time is written "yyyy-MM-dd  HH:mm:ss" (two spaces): IncomeTodayAdapter takes the hour
        // at characters 4-5 after the day's "-".
        s.route("fenxiao/fenxiao/income", call -> {
            String day = now().substring(0, 10);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> e : ledger(call.store(), call.param("uid"))) {
                String time = String.valueOf(e.get("time"));
                if (((BigDecimal) e.get("money")).signum() > 0 && time.startsWith(day)) {
                    list.add(0, Reply.obj("time", time.substring(0, 10) + "  " + time.substring(11), "content", " " + e.get("content")));
                }
            }
            return list.isEmpty() ? Reply.obj("status", 0) : Reply.obj("status", 1, "data", list);
        });

        // {uid} -> bare array of ShareIncomeDetailBean {content, time, money}, newest first.
        s.route("fenxiao/fenxiao/more", call -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> e : ledger(call.store(), call.param("uid"))) {
                BigDecimal m = (BigDecimal) e.get("money");
                list.add(0, Reply.obj("content", e.get("content"), "time", e.get("time"),
                        "money", (m.signum() > 0 ? "+" : "") + money(m)));
            }
            return list;
        });

        // {uid} -> bare array of CashingReceiptBean {time, money}: the withdrawals.
        s.route("fenxiao/fenxiao/voucher", call -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> e : ledger(call.store(), call.param("uid"))) {
                BigDecimal m = (BigDecimal) e.get("money");
                if (m.signum() < 0) {
                    list.add(0, Reply.obj("time", e.get("time"), "money", money(m.negate())));
                }
            }
            return list;
        });

        // {} -> {"time": seconds} that the withdrawal signs.
        s.route("fenxiao/fenxiao/time", call -> Reply.obj("time", String.valueOf(System.currentTimeMillis() / 1000)));

        // {money, uid, openid, time, sign} -> {"staus":"1"|"0", "ms2": msg}. Checks the sign, the time,
        // the WeChat openid and that the money is within the agent's earnings balance.
        s.route("fenxiao/fenxiao/withdrawals", call -> {
            String uid = call.param("uid");
            User u = call.store().user(uid);
            if (u == null || u.sharestatus != 1) {
                return Reply.obj("staus", "0", "ms2", "您还不是分享达人");
            }
            String expect = md5("money=" + call.param("money") + "&time=" + call.param("time") + "&uid=" + uid
                    + "&key=" + WITHDRAW_SIGN_KEY).toUpperCase(Locale.ROOT);
            if (!expect.equals(call.param("sign"))) {
                return Reply.obj("staus", "0", "ms2", "签名错误");
            }
            long t;
            try {
                t = Long.parseLong(call.param("time"));
            } catch (NumberFormatException e) {
                return Reply.obj("staus", "0", "ms2", "请求已过期");
            }
            if (Math.abs(System.currentTimeMillis() / 1000 - t) > WITHDRAW_TIME_WINDOW) {
                return Reply.obj("staus", "0", "ms2", "请求已过期");
            }
            Map<String, Object> acc = account(call.store(), uid);
            if (((Integer) acc.get("openid")) == 0 || !String.valueOf(acc.get("openid2")).equals(call.param("openid"))) {
                return Reply.obj("staus", "0", "ms2", "请先绑定微信");
            }
            BigDecimal m;
            try {
                m = new BigDecimal(call.param("money").trim());
            } catch (NumberFormatException e) {
                return Reply.obj("staus", "0", "ms2", "金额不正确");
            }
            if (m.compareTo(BigDecimal.valueOf(MIN_WITHDRAW)) < 0) {
                return Reply.obj("staus", "0", "ms2", "提现最小金额" + MIN_WITHDRAW + "元");
            }
            if (m.compareTo(balance(call.store(), uid)) > 0) {
                return Reply.obj("staus", "0", "ms2", "余额不足");
            }
            addLedger(call.store(), uid, null, "提现到微信红包", m.negate());
            return Reply.obj("staus", "1", "ms2", "红包已发送");
        });

        // {uid, page} -> team members: firstlist = people the agent brought in, secondlist = people
        // they brought in. {phone, month_commission (what the member earned the agent this month), status}.
        s.route("home/userinfo/firstlist", call -> team(call, false));
        s.route("home/userinfo/secondlist", call -> team(call, true));
    }

    // ---- for other areas' routes and for tests (staff / payment-side events) -----------------------

    /** A follow made by another area's route (e.g. home/userinfo/xing1 with type 1, xing2 with type 3);
     *  item holds the fields the list shows. Returns the new col_id. */
    public static String addFollow(Store store, String uid, int type, Map<String, Object> item) {
        synchronized (store) {
            String colId = String.valueOf(store.nextId("follow"));
            Map<String, Object> f = new LinkedHashMap<>(item);
            f.put("col_id", colId);
            f.put("uid", uid);
            f.put("type", type);
            f.put("add_time", now());
            store.<Map<String, Object>>table(FOLLOWS).add(f);
            return colId;
        }
    }

    /** The user's recharge orders as stored (tests read status and amount; a test may set status to 1). */
    public static List<Map<String, Object>> orders(Store store, String uid) {
        synchronized (store) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : store.<Map<String, Object>>table(ORDERS)) {
                if (o.get("uid").equals(uid)) {
                    list.add(o);
                }
            }
            return list;
        }
    }

    /** Staff decision on an agent application: approve (sharestatus 1) or refuse (4) with a reason. */
    public static void review(Store store, String uid, boolean approve, String reason) {
        synchronized (store) {
            Map<String, Object> a = application(store, uid);
            if (a == null) {
                throw new IllegalStateException("no application of " + uid);
            }
            a.put("message", approve ? null : reason);
            store.user(uid).sharestatus = approve ? 1 : 4;
        }
    }

    /** The application the user submitted, null when none. */
    public static Map<String, Object> application(Store store, String uid) {
        synchronized (store) {
            for (Map<String, Object> a : store.<Map<String, Object>>table(APPLICATIONS)) {
                if (a.get("uid").equals(uid)) {
                    return a;
                }
            }
            return null;
        }
    }

    /** The user followed the service's WeChat account: withdrawals go to this openid. */
    public static void bindWechat(Store store, String uid, String openid) {
        synchronized (store) {
            Map<String, Object> acc = account(store, uid);
            acc.put("openid", 1);
            acc.put("openid2", openid);
        }
    }

    /** childUid registered through parentUid's share link (the web page, not the app, records this). */
    public static void addReferral(Store store, String parentUid, String childUid) {
        synchronized (store) {
            store.<Map<String, Object>>table(REFERRALS).add(Reply.obj("uid", childUid, "parent", parentUid));
        }
    }

    /** A commission for the agent uid, earned through the team member fromUid (paid by the payment
     *  side when a referred user's recharge completes). */
    public static void addIncome(Store store, String uid, String fromUid, String content, String money) {
        synchronized (store) {
            addLedger(store, uid, fromUid, content, new BigDecimal(money));
        }
    }

    // ---- helpers -----------------------------------------------------------------------------------

    private static Object follows(Call call, int type) {
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> f : call.store().<Map<String, Object>>table(FOLLOWS)) {
            if (f.get("uid").equals(call.param("uid")) && ((Integer) f.get("type")) == type) {
                mine.add(0, f);
            }
        }
        return pageOf(mine, call.intParam("page", 1));
    }

    private static Object team(Call call, boolean second) {
        String uid = call.param("uid");
        List<String> members = new ArrayList<>();
        for (String c : children(call.store(), uid)) {
            if (second) {
                members.addAll(children(call.store(), c));
            } else {
                members.add(c);
            }
        }
        String month = now().substring(0, 7);
        List<Object> list = new ArrayList<>();
        for (String m : members) {
            User u = call.store().user(m);
            if (u == null) {
                continue;
            }
            BigDecimal commission = BigDecimal.ZERO;
            for (Map<String, Object> e : ledger(call.store(), uid)) {
                if (m.equals(e.get("from")) && String.valueOf(e.get("time")).startsWith(month)) {
                    commission = commission.add((BigDecimal) e.get("money"));
                }
            }
            list.add(Reply.obj("phone", u.phone, "month_commission", money(commission), "status", u.sharestatus == 1 ? 1 : 0));
        }
        return pageOf(list, call.intParam("page", 1));
    }

    private static Map<String, Object> pageOf(List<Object> all, int page) {
        int per = 10;
        int total = Math.max(1, (all.size() + per - 1) / per);
        int p = Math.max(1, page);
        List<Object> slice = p > total ? new ArrayList<>() : new ArrayList<>(all.subList((p - 1) * per, Math.min(all.size(), p * per)));
        return Reply.page(p, total, slice);
    }

    private static List<String> children(Store store, String parent) {
        List<String> list = new ArrayList<>();
        for (Map<String, Object> r : store.<Map<String, Object>>table(REFERRALS)) {
            if (r.get("parent").equals(parent)) {
                list.add((String) r.get("uid"));
            }
        }
        return list;
    }

    private static Map<String, Object> account(Store store, String uid) {
        for (Map<String, Object> a : store.<Map<String, Object>>table(ACCOUNTS)) {
            if (a.get("uid").equals(uid)) {
                return a;
            }
        }
        Map<String, Object> a = Reply.obj("uid", uid, "openid", 0, "openid2", "");
        store.<Map<String, Object>>table(ACCOUNTS).add(a);
        return a;
    }

    private static List<Map<String, Object>> ledger(Store store, String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : store.<Map<String, Object>>table(LEDGER)) {
            if (e.get("uid").equals(uid)) {
                list.add(e);
            }
        }
        return list;
    }

    private static BigDecimal balance(Store store, String uid) {
        BigDecimal b = BigDecimal.ZERO;
        for (Map<String, Object> e : ledger(store, uid)) {
            b = b.add((BigDecimal) e.get("money"));
        }
        return b;
    }

    private static void addLedger(Store store, String uid, String from, String content, BigDecimal money) {
        store.<Map<String, Object>>table(LEDGER).add(Reply.obj("uid", uid, "from", from, "content", content, "time", now(), "money", money));
    }

    private static Map<String, Object> order(Store store, String rechargeId) {
        for (Map<String, Object> o : store.<Map<String, Object>>table(ORDERS)) {
            if (String.valueOf(o.get("recharge_id")).equals(rechargeId)) {
                return o;
            }
        }
        return null;
    }

    private static Map<String, Object> orderJson(Map<String, Object> o) {
        return Reply.obj("recharge_id", o.get("recharge_id"), "order_number", o.get("order_number"),
                "amount", o.get("amount"), "add_time", o.get("add_time"), "status", o.get("status"));
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
