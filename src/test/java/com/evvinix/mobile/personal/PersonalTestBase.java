/*
 * Test base for the personal-area tests. Each login creates a fresh user in the stub server's
 * store and then signs in by typing into the real login screen. It blocks until the app's global
 * uid matches, then copies the server record into BaseApplication.user, since no drawer runs to do
 * that here.
 */
package com.evvinix.mobile.personal;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.evvinix.mobile.AppTestBase;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.module.user.bean.UserBean;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logs a new user in through the app's LoginActivity; the drawer would then load the user (gexinxi). */
public abstract class PersonalTestBase extends AppTestBase {

    /**
     * The user is added to the store before the screen opens, so the typed phone and password
     * match a server record; the returned uid lets tests read and change that record directly.
     */
    protected String login(String nick) {
        String phone = newPhone("1390000");
        String uid = server.store().addUser(phone, "secret1", nick);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
        ((Button) login.findViewById(R.id.btn_login)).performClick();
        // Login is asynchronous, so this polls until BaseApplication.uid holds the new id; reading
        // the user earlier would see the previous test's state.
        waitFor("login", () -> uid.equals(BaseApplication.uid));
        reloadUser(uid);
        return uid;
    }

    /** What LeftFragment does on resume: BaseApplication.user from the server's user record. */
    protected void reloadUser(String uid) {
        // Serialising the store's JSON form with Gson and parsing it back yields a UserBean. Tests
        // that change the store record call this again so the app sees the change.
        BaseApplication.user = new Gson().fromJson(new Gson().toJson(server.store().user(uid).toJson()), UserBean.class);
    }

    /**
     * Intents are built against the Robolectric application context, so extras can be added before
     * Robolectric.buildActivity starts the activity.
     */
    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }
}
