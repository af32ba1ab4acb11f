/*
 * Shared helpers for the memorial tests: they create and log in a user, write memorial and
 * departed records straight into the server store, start activities from Intents, and find views
 * in lists and dialogs. A screen is built either from a hand-made Intent or, through next, from
 * the Intent the previous screen started, so a flow is followed one activity at a time. The list
 * helpers poll with waitFor and force measure and layout inside the poll, because a RecyclerView
 * or ViewPager only creates children during a layout pass. seedDeparted changes the map that
 * memorial() finds, so it must run after seedMemorial for the same id.
 */
package com.evvinix.mobile.memorial;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evvinix.mobile.AppTestBase;
import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.memorial.MyMemorialFragment;
import com.evvinix.mobile.module.user.LoginActivity;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the memorial/worship tests: a logged-in user, screens started by their real Intent. */
abstract class MemorialTestBase extends AppTestBase {

    /**
     * Counter appended to each new nickname so users created in one run get distinct names; it is
     * static, so it keeps counting across tests in the same JVM.
     */
    static int phones = 0;

    /** Registers a user in the stand-in and logs in through the app's LoginActivity; returns the uid. */
    static String loginNewUser() {
        String phone = newPhone("1390000");
        // The password typed into the login form below must match the one registered here.
        String uid = server.store().addUser(phone, "secret1", "孝子" + (++phones));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes asynchronously, and the wait ends once BaseApplication.uid holds the new
        // uid, so callers get a logged-in session.
        waitFor("login", () -> uid.equals(BaseApplication.uid));
        return uid;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() moves the activity through create, start and resume and makes it visible, so its
        // views exist when it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity the given one started last, with that Intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the Intent off the queue, so a second call returns the next
        // Intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing Intent or one aimed at another class fails the test, with the actual Intent in
        // the message.
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        return start(cls, intent);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps row {@code pos} of the screen's list once it has loaded. */
    static void tapRow(Activity activity, int pos) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        waitFor("list rows", () -> {
            // Measure and layout run on every poll so rows for newly arrived data get bound;
            // without a layout pass getChildCount stays 0.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            // pos is zero-based, so row pos exists once more than pos children are laid out; for
            // example, pos 2 needs 3 children.
            return list.getChildCount() > pos;
        });
        list.getChildAt(pos).performClick();
    }

    /** The launcher's 馆藏 → 我的纪念馆 list, once it shows {@code rows} memorials. */
    static RecyclerView myMemorials(MainActivity main, int rows) {
        // These two clicks navigate to the library tab, whose pager holds MyMemorialFragment.
        main.findViewById(R.id.img_change).performClick();
        main.findViewById(R.id.btn_library).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vp);
        waitFor("我的纪念馆 page", () -> {
            pager.measure(0, 0);
            pager.layout(0, 0, 1000, 2000);
            // The fragment only appears after the pager lays out its pages, which is why the
            // layout runs inside the poll.
            return findFragment(main.getSupportFragmentManager(), MyMemorialFragment.class) != null;
        });
        MyMemorialFragment page = findFragment(main.getSupportFragmentManager(), MyMemorialFragment.class);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.swipe_target);
        waitFor("my memorials", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            // The count must equal rows exactly, so the wait goes on until the list shows exactly
            // that many memorials.
            return list.getChildCount() == rows;
        });
        return list;
    }

    /** A created single memorial of uid in the stand-in (tombstone 1, scene 1); returns its id. */
    static String seedMemorial(String uid) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        // The id is stored as an int under cemetery_id but returned as a String, which is why
        // memorial() compares both sides as strings.
        String id = String.valueOf(server.store().nextId("cemetery"));
        m.put("cemetery_id", Integer.parseInt(id));
        m.put("uid", uid);
        m.put("cemetery_name", "李四纪念馆");
        m.put("tombstone_id", "1");
        m.put("backdrop_id", "1");
        m.put("tombstone_type", "1");
        // The memorial starts with an empty departed list; seedDeparted then sets single_double
        // and tombstone_type to the departed count.
        m.put("single_double", 1);
        m.put("head_portrait", "");
        m.put("pwd", "");
        m.put("created", true);
        m.put("add_time", "2024-01-01");
        m.put("departed", new java.util.ArrayList<>());
        server.store().table("memorials").add(m);
        return id;
    }

    /** The stand-in's memorial with that id (table "memorials"), null when none. */
    static Map<String, Object> memorial(Object cemeteryId) {
        List<Map<String, Object>> all = server.store().table("memorials");
        for (Map<String, Object> m : all) {
            // String.valueOf on both sides lets an Integer id match a String argument, for example
            // 7 and "7".
            if (String.valueOf(m.get("cemetery_id")).equals(String.valueOf(cemeteryId))) {
                return m;
            }
        }
        return null;
    }

    /** A departed person of the memorial as step 1 of the create flow keeps it; returns departed_id. */
    @SuppressWarnings("unchecked")
    static int seedDeparted(String cemeteryId, String name) {
        // When no memorial has that id, m is null and adding to its departed list below throws a
        // NullPointerException.
        Map<String, Object> m = memorial(cemeteryId);
        int id = (int) server.store().nextId("departed");
        Map<String, Object> d = new java.util.LinkedHashMap<>();
        d.put("departed_id", id);
        d.put("cemetery_id", Integer.parseInt(cemeteryId));
        d.put("departed_name", name);
        d.put("relation_id", 1);
        d.put("relation_name", "母亲");
        d.put("birthday", "1950/5/1");
        d.put("deathday", "2020/1/2");
        d.put("head_portrait", "http://app.memorial.example/upload/head_" + id + ".png");
        d.put("sex", null);
        d.put("nation", "");
        // The record goes both into the departed table and into the memorial's own departed list,
        // so the two stay in agreement.
        server.store().table("departed").add(d);
        ((List<Object>) m.get("departed")).add(d);
        // A second call for the same memorial makes the list size 2, which gives single_double 2
        // and tombstone_type "2".
        m.put("single_double", ((List<?>) m.get("departed")).size());
        m.put("tombstone_type", String.valueOf(((List<?>) m.get("departed")).size()));
        return id;
    }

    /** The button with that text in the dialog shown last (ListDialog rows are Buttons). */
    static android.widget.Button dialogButton(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown yet, so callers can poll until it is
        // non-null.
        return dialog == null ? null : findButton(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Searches the view tree depth-first, and the first Button whose text matches wins, so a
     * duplicate label resolves to the earliest one in child order.
     */
    private static android.widget.Button findButton(android.view.View view, String text) {
        if (view instanceof android.widget.Button && text.equals(((android.widget.Button) view).getText().toString())) {
            return (android.widget.Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.Button b = findButton(g.getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The edit screen as My memorials' edit button opens it: editjn's reply, parsed as the app does. */
    static com.evvinix.mobile.module.memorial.MemorialEditActivity openEdit(String cemeteryId) {
        String json;
        try {
            // Asks the local test server for editjn on its own port, and Proxy.NO_PROXY keeps the
            // request off any system proxy.
            java.net.URL url = new java.net.URL("http://127.0.0.1:" + server.port() + "/home/miss/editjn?cemetery_id=" + cemeteryId);
            try (java.io.InputStream in = url.openConnection(java.net.Proxy.NO_PROXY).getInputStream()) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as a single token.
                json = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Parsing with the app's GsonParser produces the same bean the app would build from this
        // reply.
        com.evvinix.mobile.module.memorial.bean.MemorialEditBean bean = new com.evvinix.mobile.data.GsonParser<>(
                com.evvinix.mobile.module.memorial.bean.MemorialEditBean.class, json).fromJson().getData();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.evvinix.mobile.module.memorial.MemorialEditActivity.class);
        // MemorialEditActivity reads the bean under this key; MyMemorialTest checks that the
        // list's edit button uses the same key.
        intent.putExtra("memorialEditBean", bean);
        return start(com.evvinix.mobile.module.memorial.MemorialEditActivity.class, intent);
    }
}
