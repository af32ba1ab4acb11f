/*
 * Registers a phone through LoginActivity's for-result link and checks the protocol page on the
 * way. The register screen's result is then handed back to LoginActivity, which logs the new user
 * in. A second registration of a known phone is refused and leaves the stored password alone, and
 * the agreement toggle has to be on before the request is sent.
 */
package com.evvinix.mobile.user;

import android.content.Intent;
import android.webkit.WebView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.UrlConstants;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.module.user.ProtocolActivity;
import com.evvinix.mobile.module.user.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Register by phone (SMS code, agreement, protocol page), back on the login screen. */
public class RegisterTest extends UserTestBase {

    @Test
    public void registerWithTheSmsCodeThenTheLoginScreenLogsIn() {
        LoginActivity login = startLogin();
        click(login, R.id.txt_register);
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = start(RegisterActivity.class, forResult.intent);

        // textView5 opens ProtocolActivity, whose WebView has to load the protocol URL constant.
        click(register, R.id.textView5);
        Intent protocol = shadowOf(register).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        ProtocolActivity page = start(ProtocolActivity.class, protocol);
        WebView web = (WebView) page.findViewById(R.id.webView_clauseActivity);
        assertEquals(UrlConstants.PROTOCOL_WEBVIEW_URL, shadowOf(web).getLastLoadedUrl());

        type(register, R.id.edit_username, "13800000201");
        click(register, R.id.btn_getverification);
        waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.store().lastCode("13800000201");
        type(register, R.id.edit_VerificationCode, code);
        type(register, R.id.edit_password, "newpass1");
        click(register, R.id.btn_register);
        waitFor("registration", register::isFinishing);
        assertNotNull(server.store().userByPhone("13800000201"));

        // Robolectric does not deliver results on its own, so the register screen's result code
        // and intent are passed to the login screen by hand, and the login screen then logs in.
        shadowOf(login).receiveResult(forResult.intent, shadowOf(register).getResultCode(),
                shadowOf(register).getResultIntent());
        waitFor("login after registration", login::isFinishing);
        assertEquals(server.store().userByPhone("13800000201").uid, BaseApplication.uid);
    }

    @Test
    public void aSecondRegistrationOfThePhoneIsRefusedByTheServer() {
        server.store().addUser("13800000202", "first", "");
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.edit_username, "13800000202");
        type(register, R.id.edit_VerificationCode, "123456");
        type(register, R.id.edit_password, "second");

        // The agreement starts accepted: one click turns it off, and register is then refused at
        // once with a toast, before any request is made.
        click(register, R.id.iv_agreement_register);
        click(register, R.id.btn_register);
        assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());

        // A second click turns the agreement back on, so this time the request reaches the server.
        click(register, R.id.iv_agreement_register);
        click(register, R.id.btn_register);
        waitFor("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        // The first user's password is still stored, so the refused registration changed nothing.
        assertEquals("first", server.store().userByPhone("13800000202").password);
    }
}
