/*
 * Covers phone-and-password login. From the drawer's avatar, a correct password sets
 * BaseApplication's uid and user, saves the phone and sends a broadcast. A wrong password leaves
 * the screen open with no uid, and the login screen links to registration for a result and to
 * password recovery.
 */
package com.evvinix.mobile.user;

import android.content.Intent;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.user.FindPassActivity;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.module.user.RegisterActivity;
import com.evvinix.mobile.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in by phone and password. */
public class LoginTest extends UserTestBase {

    @Test
    public void loginByPhoneSetsTheUserAndTellsTheOtherScreens() {
        String uid = server.store().addUser("13800000101", "secret1", "张三");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, R.id.layout_user); // the drawer's avatar, logged out
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, open);

        type(login, R.id.edit_phone, "13800000101");
        type(login, R.id.edit_password, "secret1");
        click(login, R.id.btn_login);
        // Finishing is the sign of success; the assertions below read the state that login left
        // behind.
        waitFor("login", login::isFinishing);

        assertEquals(uid, BaseApplication.uid);
        assertNotNull(BaseApplication.user);
        assertEquals("张三", BaseApplication.user.getNick_name());
        // The phone is saved under "puti_username", which BindPhoneTest expects to be cleared once
        // the phone is unbound.
        assertEquals("13800000101", SPUtils.getSPUtils().getString("puti_username"));
        // Robolectric keeps every broadcast sent through the application, so the test can look for
        // the action afterwards.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "com.evvinix.mobile.moments.receiver".equals(i.getAction())));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSetsNoUid() {
        server.store().addUser("13800000102", "secret2", "");
        LoginActivity login = startLogin();

        type(login, R.id.edit_phone, "13800000102");
        type(login, R.id.edit_password, "guess");
        click(login, R.id.btn_login);
        // The refusal text comes from the server, so the test waits for it after the request.
        waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("", BaseApplication.uid);
        assertFalse(login.isFinishing());
    }

    @Test
    public void linksToRegisterForResultAndToFindPassword() {
        LoginActivity login = startLogin();

        click(login, R.id.txt_register);
        // Registration is started for a result, so it appears only through
        // getNextStartedActivityForResult and not in the plain queue read for FindPassActivity
        // below.
        Intent register = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());

        click(login, R.id.txt_forget_pass);
        assertEquals(FindPassActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
