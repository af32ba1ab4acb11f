package com.evvinix.mobile.home;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;

import com.evvinix.mobile.AppTestBase;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.user.LoginActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/** Users logged in through the app's LoginActivity, screens started by the intents the app builds. */
abstract class HomeTestBase extends AppTestBase {
    private static final AtomicInteger PHONES = new AtomicInteger();

    /**
     * Runs what the test left posted: ButterKnife's debouncing click listener (SignActivity) is
     * re-enabled by a posted runnable, and its flag is static, shared with the next test.
     */
    @After
    public void runPosted() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user in the stand-in's store, logged in through LoginActivity; returns the uid. */
    static String loginNewUser(String nick) {
        String phone = String.format("1390400%04d", PHONES.incrementAndGet());
        server.store().addUser(phone, "pw123456", nick);
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText("pw123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", BaseApplication::hasLogin);
        return BaseApplication.uid;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }
}
