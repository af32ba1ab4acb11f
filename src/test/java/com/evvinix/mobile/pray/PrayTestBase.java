/*
 * Helpers for the pray tests: every test starts logged out, login adds a user to the server store
 * and signs in through LoginActivity's own form, and memorial writes a memorial with its departed
 * list straight into the store. Call waitForRows before row, since the list binds view holders
 * only after it has been laid out.
 */
package com.evvinix.mobile.pray;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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

/** Logging in through the app, memorials/halls in the stand-in's store, list rows and dialogs. */
abstract class PrayTestBase extends AppTestBase {

    /**
     * Never reset, so each login in the run gets a phone no earlier login used.
     */
    private static int phones;

    /**
     * JUnit runs this before every test in the subclasses too, so each one starts without a uid.
     */
    @Before
    public void loggedOut() {
        BaseApplication.clearUid();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** A new user logged in through the app's LoginActivity; returns the uid. */
    static String login(String nick) {
        // The counter is padded to four digits: the first call ends in 0001, the second in 0002.
        String phone = "1372000" + String.format("%04d", ++phones);
        String uid = server.store().addUser(phone, "pw123456", nick);
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText("pw123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login activity finishing is taken as the sign that the app accepted the credentials.
        waitFor("login", login::isFinishing);
        return uid;
    }

    /** Waits for the list to hold at least n rows and lays it out. */
    static void waitForRows(RecyclerView list, int n) {
        waitFor("list rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        // Measuring and laying out at a fixed 1080 by 1920 makes the list bind its visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    static View row(RecyclerView list, int position) {
        // Throws NullPointerException when the position has no bound holder, as before waitForRows
        // or beyond the laid-out area.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses 确定 of the latest BaseAlertDialog. */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
    }

    /** A memorial of uid as the memorial area keeps it (table "memorials"); returns its cemetery_id. */
    static int memorial(String uid, String name, int departedCount) {
        // The id is drawn from the store's cemetery sequence and reused for the departed ids
        // below.
        int id = (int) server.store().nextId("cemetery");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cemetery_id", id);
        m.put("cemetery_name", name);
        m.put("uid", uid);
        m.put("head_portrait", "http://www.memorial.example/uploads/head_" + id + ".png");
        List<Object> departed = new ArrayList<>();
        for (int i = 1; i <= departedCount; i++) {
            Map<String, Object> d = new LinkedHashMap<>();
            // The departed id is the memorial id times ten plus the index: memorial 7 with two
            // departed gives 71 and 72, and more than nine departed would reach the next
            // memorial's ids.
            d.put("departed_id", id * 10 + i);
            d.put("departed_name", name + i);
            d.put("head_portrait", "http://www.memorial.example/uploads/departed_" + id + i + ".png");
            d.put("birthday", "1930-01-0" + i);
            d.put("deathday", "2010-02-0" + i);
            departed.add(d);
        }
        m.put("departed", departed);
        server.store().table("memorials").add(m);
        return id;
    }
}
