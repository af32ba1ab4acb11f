package com.evvinix.mobile.user;

import android.content.Intent;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.user.BindPhoneActivity;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.module.user.UnBindingPhoneActivity;
import com.evvinix.mobile.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 6 (the screens PersonalAccountNew opens): bind a phone to a QQ account, then unbind it. */
public class BindPhoneTest extends UserTestBase {

    @Test
    public void aQqUserBindsAPhoneLogsInWithItAndUnbindsIt() {
        installQq();
        String uid = loginWithQq("qq-openid-bind", "王五");

        BindPhoneActivity bind = start(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class));
        type(bind, R.id.et_phone, "13800000601");
        click(bind, R.id.btn_get_code);
        waitFor("the code", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.et_verification_code, server.store().lastCode("13800000601"));
        type(bind, R.id.et_psw, "bound1");
        click(bind, R.id.btn_bind_phone);
        waitFor("binding", bind::isFinishing);
        assertEquals("13800000601", SPUtils.getSPUtils().getString("puti_username"));

        BaseApplication.clearUid();
        LoginActivity login = startLogin();
        type(login, R.id.edit_password, "bound1");
        click(login, R.id.btn_login);
        waitFor("phone login", login::isFinishing);
        assertEquals(uid, BaseApplication.uid);

        UnBindingPhoneActivity unbind = start(UnBindingPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnBindingPhoneActivity.class));
        type(unbind, R.id.et_phone, "13800000601");
        click(unbind, R.id.btn_get_code);
        waitFor("the code", () -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        type(unbind, R.id.et_verification_code, server.store().lastCode("13800000601"));
        click(unbind, R.id.btn_bind_phone);
        waitFor("unbinding", unbind::isFinishing);
        assertEquals("", SPUtils.getSPUtils().getString("puti_username"));
        assertNull(server.store().userByPhone("13800000601"));
    }
}
