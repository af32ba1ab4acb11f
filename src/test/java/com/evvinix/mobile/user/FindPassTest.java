/*
 * Covers the forgotten-password path from LoginActivity: FindPassActivity sends and checks an SMS
 * code, then SettingActivity takes the new password twice and starts LoginActivity again, where
 * the new password logs in as the same user. A wrong code starts nothing.
 */
package com.evvinix.mobile.user;

import android.content.Intent;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.user.FindPassActivity;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.module.user.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password: SMS code, new password, log in with it. */
public class FindPassTest extends UserTestBase {

    @Test
    public void resetByCodeThenTheNewPasswordLogsIn() {
        String uid = server.store().addUser("13800000401", "forgotten", "");
        LoginActivity login = startLogin();
        click(login, R.id.txt_forget_pass);
        // Robolectric records the started intent, so the test builds FindPassActivity from it
        // itself.
        FindPassActivity find = start(FindPassActivity.class, shadowOf(login).getNextStartedActivity());

        type(find, R.id.edit_phone, "13800000401");
        click(find, R.id.btn_getVerification);
        waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.edit_verification_code, server.store().lastCode("13800000401"));
        click(find, R.id.btn_register);
        // peek leaves the intent queued, so the next line can still take it.
        waitFor("the check", () -> shadowOf(find).peekNextStartedActivity() != null);
        SettingActivity setting = start(SettingActivity.class, shadowOf(find).getNextStartedActivity());

        type(setting, R.id.edit_psw, "remembered");
        type(setting, R.id.edit_enter, "remembered");
        click(setting, R.id.btn_login);
        waitFor("the new password", setting::isFinishing);
        // SettingActivity finishes and starts a new LoginActivity instead of going back to the
        // first one.
        Intent again = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());

        LoginActivity relogin = start(LoginActivity.class, again);
        type(relogin, R.id.edit_phone, "13800000401");
        type(relogin, R.id.edit_password, "remembered");
        click(relogin, R.id.btn_login);
        waitFor("login", relogin::isFinishing);
        // The uid matches the one the store gave the user before the reset.
        assertEquals(uid, BaseApplication.uid);
    }

    @Test
    public void aWrongCodeLeadsNowhere() {
        server.store().addUser("13800000402", "forgotten", "");
        // Starts FindPassActivity directly, skipping the login screen.
        FindPassActivity find = start(FindPassActivity.class, new Intent());
        type(find, R.id.edit_phone, "13800000402");
        click(find, R.id.btn_getVerification);
        waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.store().lastCode("13800000402");
        // Picks a code that cannot match: if the real code is 111111 it types 222222, otherwise
        // 111111.
        type(find, R.id.edit_verification_code, code.equals("111111") ? "222222" : "111111");
        click(find, R.id.btn_register);
        waitFor("the refusal", () -> "验证码不正确!".equals(ShadowToast.getTextOfLatestToast()));
        // null shows that the rejected code started no next screen.
        assertNull(shadowOf(find).getNextStartedActivity());
    }
}
