// Stand-in for the app's backend: user accounts (login, register with an SMS code, forgotten
// password). Params and answer shapes follow module/user/{RegisterActivity, FindPassActivity,
// SettingActivity}; "data" is a list where the app parses a DataTempList and an object where
// it requires a non-null DataTemplant.data.
package stubserver;

import stubserver.Store.User;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        // ProtocolActivity's WebView: the registration agreement the staff wrote (seed "protocol").
        s.route("protocol.html", call -> Reply.raw("text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"></head><body>" + call.store().seed().get("protocol").getAsString()
                        + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        // LoginActivity: {phone, user_psw} (also phone|user_name|username, password|user_psw)
        // -> DataTemplant<UserBean>: data is the user on success, absent on failure (msg shown).
        s.route("home/loginin/login", call -> {
            String phone = first(call, "phone", "user_name", "username").trim();
            String password = first(call, "password", "user_psw");
            if (phone.isEmpty()) {
                return Reply.fail("手机号不能为空");
            }
            User u = call.store().userByPhone(phone);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            if (password.isEmpty()) {
                return Reply.fail("密码不能为空");
            }
            if (!u.password.equals(password)) {
                return Reply.fail("密码错误");
            }
            return Reply.state(1, "登录成功", u.toJson());
        });

        s.route("home/thirdparty/tplogin", AccountRoutes::thirdPartyLogin);

        // BindPhoneActivity: {uid, tel, code (from registercode), psw, type} -> JSONObject
        // {"state","message"}: the user gets the phone and password (phone login from then on).
        s.route("home/thirdparty/searchinfo", call -> {
            Store store = call.store();
            User u = store.user(call.param("uid"));
            String tel = call.param("tel").trim();
            if (u == null) {
                return Reply.obj("state", 0, "message", "请先登录");
            }
            if (tel.isEmpty() || call.param("psw").trim().isEmpty()) {
                return Reply.obj("state", 0, "message", "手机号和密码不能为空");
            }
            User owner = store.userByPhone(tel);
            if (owner != null && owner != u) {
                return Reply.obj("state", 0, "message", "该手机号已绑定其他账号");
            }
            int check = store.checkCode(tel, call.param("code"));
            if (check != Store.CODE_OK) {
                return Reply.obj("state", 0, "message", check == Store.CODE_EXPIRED ? "验证码已过期" : "验证码不正确");
            }
            store.useCode(tel);
            u.phone = tel;
            u.password = call.param("psw");
            return Reply.obj("state", 1, "message", "绑定手机成功!");
        });

        // UnBindingPhoneActivity step 1: {phone, verification = md5(phone + salt)} -> DataTempList.
        s.route("home/thirdparty/smsverification", call -> {
            String phone = call.param("phone").trim();
            if (!md5(phone + "YOUR_SALT_HERE").equals(call.param("verification"))) {
                return Reply.state(0, "签名错误", Reply.emptyList());
            }
            if (call.store().userByPhone(phone) == null) {
                return Reply.state(0, "该手机号未绑定", Reply.emptyList());
            }
            call.store().sendCode(phone);
            return Reply.state(1, "验证码已发送", Reply.emptyList());
        });

        // UnBindingPhoneActivity step 2: {uid, phone, code} -> DataTemplant (state 1 ok, else msg).
        s.route("home/thirdparty/modifyphone", call -> {
            Store store = call.store();
            User u = store.user(call.param("uid"));
            String phone = call.param("phone").trim();
            if (u == null || phone.isEmpty() || !phone.equals(u.phone)) {
                return Reply.fail("该手机号与绑定的账号不一致");
            }
            int check = store.checkCode(phone, call.param("code"));
            if (check != Store.CODE_OK) {
                return Reply.fail(check == Store.CODE_EXPIRED ? "验证码已过期" : "验证码不正确");
            }
            store.useCode(phone);
            u.phone = null;
            return Reply.state(1, "解绑成功", Reply.obj());
        });

        // RegisterActivity: {phone} -> DataTempList (data must be an array for the toast to show).
        s.route("home/loginin/registercode", call -> {
            String phone = call.param("phone").trim();
            if (phone.isEmpty()) {
                return Reply.state(0, "手机号不能为空", Reply.emptyList());
            }
            call.store().sendCode(phone);
            return Reply.state(1, "验证码已发送", Reply.emptyList());
        });

        // RegisterActivity: {phone, user_psw, code} -> DataTempList.
        s.route("home/loginin/register", call -> {
            Store store = call.store();
            String phone = call.param("phone").trim();
            String password = call.param("user_psw");
            if (phone.isEmpty()) {
                return Reply.state(0, "手机号不能为空", Reply.emptyList());
            }
            if (store.userByPhone(phone) != null) {
                return Reply.state(0, "该手机号已注册", Reply.emptyList());
            }
            if (password.trim().isEmpty()) {
                return Reply.state(0, "密码不能为空", Reply.emptyList());
            }
            int check = store.checkCode(phone, call.param("code"));
            if (check == Store.CODE_EXPIRED) {
                return Reply.state(0, "验证码已过期", Reply.emptyList());
            }
            if (check != Store.CODE_OK) {
                return Reply.state(0, "验证码不正确", Reply.emptyList());
            }
            store.useCode(phone);
            store.addUser(phone, password, "");
            return Reply.state(1, "注册成功", Reply.emptyList());
        });

        // FindPassActivity step 1: {phone} -> DataTempList.
        s.route("home/loginin/xiugaicode", call -> {
            String phone = call.param("phone").trim();
            if (phone.isEmpty()) {
                return Reply.state(0, "手机号不能为空", Reply.emptyList());
            }
            if (call.store().userByPhone(phone) == null) {
                return Reply.state(0, "该手机号未注册", Reply.emptyList());
            }
            call.store().sendCode(phone);
            return Reply.state(1, "验证码已发送", Reply.emptyList());
        });

        // FindPassActivity step 2: {phone, code} -> state 1 ok, 5 wrong code, 6 expired code.
        s.route("home/loginin/xiugai", call -> {
            Store store = call.store();
            String phone = call.param("phone").trim();
            if (store.userByPhone(phone) == null) {
                return Reply.fail("该手机号未注册");
            }
            int check = store.checkCode(phone, call.param("code"));
            if (check == Store.CODE_EXPIRED) {
                return Reply.state(Store.CODE_EXPIRED, "验证码已过期", null);
            }
            if (check != Store.CODE_OK) {
                return Reply.state(Store.CODE_WRONG, "验证码不正确", null);
            }
            store.useCode(phone);
            store.allowPasswordReset(phone);
            return Reply.state(1, "验证成功", null);
        });

        // SettingActivity: {phone, user_psw, nuser_psw} (both the new password), allowed once after
        // xiugai. The app shows msg only when data is non-null, so every answer carries data {}.
        s.route("home/loginin/gaimi", call -> {
            Store store = call.store();
            String phone = call.param("phone").trim();
            String password = call.param("user_psw");
            User u = store.userByPhone(phone);
            if (u == null) {
                return Reply.state(0, "该手机号未注册", Reply.obj());
            }
            if (password.trim().isEmpty()) {
                return Reply.state(0, "密码不能为空", Reply.obj());
            }
            if (call.has("nuser_psw") && !password.equals(call.param("nuser_psw"))) {
                return Reply.state(0, "两次密码输入不一致", Reply.obj());
            }
            if (!store.takePasswordReset(phone)) {
                return Reply.state(0, "请先验证手机号", Reply.obj());
            }
            u.password = password;
            return Reply.state(1, "修改成功", Reply.obj());
        });
    }

    /**
     * Third-party login after the platform's client authorised the user (Login/RegisterActivity):
     * {tuid, gender "1"|"0", name, iconurl, type 2 WeChat|3 QQ|4 Sina}. Read with JSONObject:
     * {"state":1,"message":..,"uid":int}, state 0 with "message" on failure. The first login of a
     * (type, tuid) makes a user without phone or password, later ones find the same user.
     */
    private static Object thirdPartyLogin(Call call) {
        Store store = call.store();
        String tuid = call.param("tuid").trim();
        String type = call.param("type").trim();
        if (tuid.isEmpty() || !(type.equals("2") || type.equals("3") || type.equals("4"))) {
            return Reply.obj("state", 0, "message", "授权信息不完整");
        }
        synchronized (store) {
            List<Map<String, String>> bindings = store.table("thirdparty");
            for (Map<String, String> b : bindings) {
                if (b.get("type").equals(type) && b.get("tuid").equals(tuid)) {
                    return Reply.obj("state", 1, "message", "登录成功", "uid", Integer.parseInt(b.get("uid")));
                }
            }
            String uid = store.addUser(null, "", call.param("name"));
            User u = store.user(uid);
            u.sex = call.param("gender").equals("1") ? "男" : "女";
            u.head_portrait = call.param("iconurl");
            Map<String, String> b = new LinkedHashMap<>();
            b.put("type", type);
            b.put("tuid", tuid);
            b.put("uid", uid);
            bindings.add(b);
            return Reply.obj("state", 1, "message", "登录成功", "uid", Integer.parseInt(uid));
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes (the app's MD5Utils.hashKeyForDisk). */
    private static String md5(String text) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder b = new StringBuilder();
        for (byte x : d) {
            b.append(String.format("%02x", x & 0xFF));
        }
        return b.toString();
    }

    /** The first non-empty of the named params, "" when none. */
    private static String first(Call call, String... names) {
        for (String n : names) {
            if (!call.param(n).isEmpty()) {
                return call.param(n);
            }
        }
        return "";
    }
}
