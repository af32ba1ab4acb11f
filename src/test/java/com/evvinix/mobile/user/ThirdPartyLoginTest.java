/*
 * Checks third-party login. Without installQq the three buttons only show a toast and start
 * nothing. Once QQ is installed, the same openid logs in as the same user each time, also from the
 * register screen with a profile that has no gender.
 */
package com.evvinix.mobile.user;

import android.content.Intent;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.module.user.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** QQ / WeChat / Sina login through the Umeng stand-in and home/thirdparty/tplogin. */
public class ThirdPartyLoginTest extends UserTestBase {

    @Test
    public void withoutTheClientAppsNothingIsAuthorised() {
        LoginActivity login = startLogin();

        click(login, R.id.img_login_qq);
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        click(login, R.id.img_login_weixin);
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        click(login, R.id.img_login_sina);
        assertEquals("未安装新浪客户端", ShadowToast.getTextOfLatestToast());

        // Checked after all three clicks, so none of them started a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", BaseApplication.uid);
    }

    @Test
    public void theProfileTheQqClientReturnsLogsInAsOneUser() {
        installQq();

        String first = loginWithQq("qq-openid-1", "李四");
        assertEquals("李四", server.store().user(first).nick_name);
        // Clearing the uid makes the second login a fresh one, and it still has to map to the
        // first user.
        BaseApplication.clearUid();
        assertEquals(first, loginWithQq("qq-openid-1", "李四"));
    }

    @Test
    public void aQqProfileWithoutGenderLogsInFromTheRegisterScreen() {
        installQq();
        // The profile extras carry an openid, a name and an icon URL but no gender.
        String uid = qqLogin(start(RegisterActivity.class, new Intent()), new Intent()
                .putExtra("uid", "qq-openid-2")
                .putExtra("name", "王五")
                .putExtra("iconurl", "http://q.example/head.png"));
        assertEquals("王五", server.store().user(uid).nick_name);
    }
}
