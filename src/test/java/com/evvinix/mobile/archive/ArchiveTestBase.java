package com.evvinix.mobile.archive;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvinix.mobile.AppTestBase;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the archive / event hall tests: a logged-in user, screens started by their real Intent. */
abstract class ArchiveTestBase extends AppTestBase {

    /** Registers a user in the stand-in and logs in through the app's LoginActivity; returns the uid. */
    static String loginNewUser(String nick) {
        String phone = newPhone("1370000");
        String uid = server.store().addUser(phone, "secret1", nick);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> uid.equals(BaseApplication.uid));
        return uid;
    }

    /** A created single memorial of uid with one departed person in the stand-in; returns {cemetery_id, departed_id}. */
    static String[] seedMemorial(String uid, String name) {
        String id = String.valueOf(server.store().nextId("cemetery"));
        String did = String.valueOf(server.store().nextId("departed"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("departed_id", Integer.parseInt(did));
        d.put("cemetery_id", Integer.parseInt(id));
        d.put("departed_name", name);
        d.put("birthday", "1930-01-01");
        d.put("deathday", "2010-06-01");
        d.put("head_portrait", "");
        d.put("nation", "汉族");
        server.store().table("departed").add(d);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cemetery_id", Integer.parseInt(id));
        m.put("uid", uid);
        m.put("cemetery_name", name + "纪念馆");
        m.put("single_double", 1);
        m.put("created", true);
        List<Map<String, Object>> ds = new ArrayList<>();
        ds.add(d);
        m.put("departed", ds);
        server.store().table("memorials").add(m);
        return new String[]{id, did};
    }

    /** A screen of another area, by class name (com.evvinix.mobile.module.*). */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName("com.evvinix.mobile.module." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build", e);
        }
    }

    /** The archive book as the tomb's 档案 opens it: RecordActivity with TombActivity's extras, then the first book. */
    static Activity openArchiveBook(String[] memorial) {
        Intent record = new Intent(RuntimeEnvironment.getApplication(), screen("record.RecordActivity"));
        record.putExtra("museum_id", "0");
        record.putExtra("living_template_id", "0");
        record.putExtra("departed_id1", memorial[1]);
        record.putExtra("departed_id2", "0");
        record.putExtra("cemetery_id", memorial[0]);
        record.putExtra("single_double", 1);
        Activity rec = start(screen("record.RecordActivity"), record);
        rec.findViewById(R.id.img_gif_1).performClick();
        return next(rec, "ArchivesHomeActivity");
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity {@code from} started last, checking its simple class name. */
    static Activity next(Activity from, String simpleName) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().endsWith("." + simpleName)) {
            throw new AssertionError("expected " + simpleName + " to be started, got " + intent);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static View v(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list in root once laid out. */
    static RecyclerView list(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.swipe_target);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Waits until the list in root has exactly n rows. */
    static RecyclerView rows(View root, int n) {
        waitFor(n + " rows", () -> list(root).getAdapter() != null && list(root).getAdapter().getItemCount() == n
                && list(root).getChildCount() == n);
        return list(root);
    }
}
