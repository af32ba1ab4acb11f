/*
 * Shared steps for the moments tests. login creates a user in the server's store and logs in
 * through the real login screen. openTimeline starts the launcher and keeps it and the timeline
 * fragment in main and timeline. rows, rowTexts and rowWith read that fragment's list after a
 * forced layout. start and startNext turn started intents into running activities, and post sends
 * a form straight to the local server to seed data. openTimeline must run before the row helpers
 * or addMoment, since they read timeline.
 */
package com.evvinix.mobile.moments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvinix.mobile.AppTestBase;
import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.module.home.day.MomentsFragment;
import com.evvinix.mobile.module.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/** Logging in, opening the 血脉 tab of the launcher and reading/clicking its rows. */
abstract class MomentsTestBase extends AppTestBase {

    /**
     * Counter for unique phone numbers. Starting at 600, the first login gets 13900000601, the
     * next 13900000602.
     */
    private static final AtomicInteger PHONES = new AtomicInteger(600);

    MainActivity main;
    MomentsFragment timeline;

    /** A new user, logged in through LoginActivity; returns the uid. */
    static String login(String nick) {
        String phone = "13900000" + PHONES.incrementAndGet();
        String uid = server.store().addUser(phone, "pw123456", nick);
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText("pw123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing is taken as login success. The uid comes from the store, not
        // from the screen.
        waitFor("login", login::isFinishing);
        return uid;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the launcher and checks its 血脉 tab. */
    void openTimeline() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks the static moment tab button. The fragment is then looked up by the tag "tab"
        // plus that button's id.
        MainActivity.btn_moment.performClick();
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + R.id.btn_moment);
        timeline = (MomentsFragment) f;
        settle();
    }

    RecyclerView rows() {
        RecyclerView rv = (RecyclerView) timeline.getView().findViewById(R.id.swipe_target);
        // An exact 20000 px height lays out many rows at once, so the row helpers see more than a
        // screen's worth. Only laid-out children are visible to them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    /** Every text shown in the timeline's rows. */
    List<String> rowTexts() {
        List<String> texts = new ArrayList<>();
        collect(rows(), texts);
        return texts;
    }

    private static void collect(View v, List<String> out) {
        // Only visible TextViews count, so hidden text in a row cannot satisfy a match.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The row view (child of the timeline) showing text, or null. */
    View rowWith(String text) {
        // Looks at laid-out children only. A row that did not fit into the forced layout is not
        // found, and null is returned.
        RecyclerView rv = rows();
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(rv.getChildAt(i), texts);
            if (texts.contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the bar's "+" and then the popup's button. */
    void addMoment(int buttonId) {
        timeline.getView().findViewById(R.id.ib_bar_right).performClick();
        // Takes the popup the '+' tap just showed, then taps the requested button inside it.
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        pop.getContentView().findViewById(buttonId).performClick();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with the source activity named if nothing was started, then checks the class
        // before building the activity.
        org.junit.Assert.assertNotNull("nothing started from " + from, next);
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** A form POST straight to the stand-in (test set-up of data another screen creates). */
    static String post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        // kv alternates keys and values, and only values are URL-encoded. For example,
        // ("uid","7","content","a b") becomes uid=7&content=a+b. An odd count throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // NO_PROXY keeps the loopback request off any proxy configured for the JVM.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop. The bytes collected so far
            // are decoded as UTF-8.
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
