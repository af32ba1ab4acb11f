// Stand-in for the app's backend: user accounts (login, register with an SMS code, forgotten
// password). Params and answer shapes follow module/user/{RegisterActivity, FindPassActivity,
// SettingActivity}; "data" is a list where the app parses a DataTempList and an object where
// it requires a non-null DataTemplant.data.
package stubserver;

import stubserver.Store.User;

public final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        // Phone + password (the LoginActivity is missing: phone|user_name|username, password|user_psw).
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
            if (!u.password.equals(password)) {
                return Reply.fail("密码错误");
            }
            return Reply.state(1, "登录成功", u.toJson());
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
