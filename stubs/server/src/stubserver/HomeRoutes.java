// Stand-in for the app's backend: the drawer (module/home/LeftFragment) and home screens: user
// summary, shop points, update check.
package stubserver;

import com.google.gson.JsonObject;

import stubserver.Store.User;

public final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer s) {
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
    }
}
