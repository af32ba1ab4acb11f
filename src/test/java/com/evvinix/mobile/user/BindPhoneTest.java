/*
 * Walks a user logged in through installQq and loginWithQq through binding a phone on the account
 * page, logging out and back in with that phone and password, and unbinding it. The account page
 * is held as an ActivityController so that pausing and resuming it makes it redraw the phone row
 * after BindPhoneActivity or UnBindingPhoneActivity finishes. The SMS codes are read back from the
 * server store.
 */
package com.evvinix.mobile.user;

import android.content.Intent;
import android.widget.TextView;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.personal.PersonalAccountNew;
import com.evvinix.mobile.module.user.BindPhoneActivity;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.module.user.UnBindingPhoneActivity;
import com.evvinix.mobile.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's avatar opens the account page, which binds a phone to a QQ account and unbinds it. */
public class BindPhoneTest extends UserTestBase {

    /** Taps the drawer's avatar (logged in) and opens the account page it starts. */
    private static ActivityController<PersonalAccountNew> accountPage(MainActivity main) {
        // This avatar opens the account page only while logged in; logged out it opens
        // LoginActivity, as LoginTest shows.
        main.findViewById(R.id.layout_user).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalAccountNew.class.getName(), open.getComponent().getClassName());
        // The controller is returned rather than just the activity, so the test can pause and
        // resume the page later.
        return Robolectric.buildActivity(PersonalAccountNew.class, open).setup();
    }

    private static String phoneRow(PersonalAccountNew account) {
        // Joins the phone and its action label with a space, so one assertion covers both texts.
        return ((TextView) account.findViewById(R.id.txt_account_phone)).getText() + " "
                + ((TextView) account.findViewById(R.id.txt_account_phone_action)).getText();
    }

    @Test
    public void aQqUserBindsAPhoneLogsInWithItAndUnbindsIt() {
        installQq();
        String uid = loginWithQq("qq-openid-bind", "王五");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TextView name = main.findViewById(R.id.txt_user_name);
        // Waits until the drawer shows the nickname, so the login is in place before the account
        // page opens.
        waitFor("drawer user", () -> "王五".equals(name.getText().toString()));

        ActivityController<PersonalAccountNew> page = accountPage(main);
        PersonalAccountNew account = page.get();
        assertEquals("未绑定 绑定手机", phoneRow(account));
        click(account, R.id.layout_account_phone);
        Intent toBind = shadowOf(account).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), toBind.getComponent().getClassName());
        BindPhoneActivity bind = start(BindPhoneActivity.class, toBind);
        type(bind, R.id.et_phone, "13800000601");
        click(bind, R.id.btn_get_code);
        waitFor("the code", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code typed is the last one the store issued for this phone.
        type(bind, R.id.et_verification_code, server.store().lastCode("13800000601"));
        type(bind, R.id.et_psw, "bound1");
        click(bind, R.id.btn_bind_phone);
        waitFor("binding", bind::isFinishing);
        // Pausing and resuming the page is what makes it show the new binding, since the test does
        // not reopen it.
        page.pause().resume();
        assertEquals("13800000601 解除绑定", phoneRow(account));

        click(account, R.id.btn_account_logout);
        // Logout clears the uid to an empty string at once, with no wait.
        assertEquals("", BaseApplication.uid);
        LoginActivity login = startLogin();
        type(login, R.id.edit_phone, "13800000601");
        type(login, R.id.edit_password, "bound1");
        click(login, R.id.btn_login);
        waitFor("phone login", login::isFinishing);
        // The uid is the same as the one from the earlier QQ login, so the phone now signs in to
        // that account.
        assertEquals(uid, BaseApplication.uid);

        // A new account page is opened from the same MainActivity, whose earlier started intent
        // has already been taken.
        page = accountPage(main);
        account = page.get();
        assertEquals("13800000601 解除绑定", phoneRow(account));
        click(account, R.id.layout_account_phone);
        Intent toUnbind = shadowOf(account).getNextStartedActivity();
        assertEquals(UnBindingPhoneActivity.class.getName(), toUnbind.getComponent().getClassName());
        UnBindingPhoneActivity unbind = start(UnBindingPhoneActivity.class, toUnbind);
        type(unbind, R.id.et_phone, "13800000601");
        click(unbind, R.id.btn_get_code);
        waitFor("the code", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(unbind, R.id.et_verification_code, server.store().lastCode("13800000601"));
        click(unbind, R.id.btn_bind_phone);
        waitFor("unbinding", unbind::isFinishing);
        // Unbinding also clears the remembered login name and removes the phone from the store.
        assertEquals("", SPUtils.getSPUtils().getString("puti_username"));
        assertNull(server.store().userByPhone("13800000601"));
        page.pause().resume();
        assertEquals("未绑定 绑定手机", phoneRow(account));
    }
}
