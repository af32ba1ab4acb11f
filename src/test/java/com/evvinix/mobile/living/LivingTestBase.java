/*
 * Shared helpers for the living-hall tests, covering three jobs. They seed users and memorials
 * into the server's store, read rows back per user, and drive screens through Robolectric from the
 * intents the app uses. The uid is cleared before every test, so each one starts logged out and
 * logs in by calling login().
 */
package com.evvinix.mobile.living;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evvinix.mobile.AppTestBase;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.user.LoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Users, their memorials and halls in the stand-in's store; starting screens by their real intents. */
abstract class LivingTestBase extends AppTestBase {

    @Before
    public void loggedOut() {
        BaseApplication.clearUid();
    }

    /** A new user logged in through the app's LoginActivity; returns the uid. */
    static String login(String phone) {
        // The password is pw plus the phone, typed again below, and the nickname uses the phone
        // from index 7 on, so a phone shorter than 7 characters throws here.
        String uid = server.store().addUser(phone, "pw" + phone, "用户" + phone.substring(7));
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, "pw" + phone);
        login.findViewById(R.id.btn_login).performClick();
        // LoginActivity finishing is taken as the sign that login succeeded.
        waitFor("login", login::isFinishing);
        return uid;
    }

    /** A memorial of uid as the memorial area keeps it (table "memorials"); returns its cemetery_id. */
    static int memorial(String uid, String name) {
        // The store's cemetery counter supplies the id, cast to int; the departed entry gets id
        // times 10, so cemetery 7 gives departed 70, the value tests pass as departed_id1.
        int id = (int) server.store().nextId("cemetery");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cemetery_id", id);
        m.put("cemetery_name", name);
        m.put("uid", uid);
        m.put("head_portrait", "/uploads/head_" + id + ".png");
        List<Object> departed = new ArrayList<>();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("departed_id", id * 10);
        departed.add(d);
        m.put("departed", departed);
        // No duplicate check: each call adds another memorial row, even with the same name.
        server.store().table("memorials").add(m);
        return id;
    }

    /** The rows of one user in a table of the stand-in. */
    static List<Map<String, Object>> rowsOf(String table, String uid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object o : server.store().table(table)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> r = (Map<String, Object>) o;
            // uid is compared as text through String.valueOf, so rows holding it as a number still
            // match; a row without uid becomes "null" and does not match a real uid.
            if (uid.equals(String.valueOf(r.get("uid")))) {
                rows.add(r);
            }
        }
        return rows;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Picks a row of the BaseListDialog shown last. */
    static void pickInListDialog(int position) {
        // The latest dialog must contain list_base; otherwise list is null and the next line
        // throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list_base);
        // getView builds the row with no recycled view, and performItemClick fires the list's
        // listener with position used as both position and id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    static Intent next(Activity activity) {
        // Returns and consumes the next intent the activity started, or null when there is none,
        // as FamousTest relies on.
        return shadowOf(activity).getNextStartedActivity();
    }
}
