/*
 * Robolectric tests of MainActivity's side drawer: the user row before and after login, a resume
 * with the network cut, items that need a login, and the upgrade check. Logins go through
 * HomeTestBase.loginNewUser, and results that come from the server are polled with waitFor.
 */
package com.evvinix.mobile.home;

import android.widget.TextView;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.personal.PersonalAccountNew;
import com.evvinix.mobile.module.systemmsg.SystemMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends HomeTestBase {

    @Test
    public void drawerShowsLoggedInUserAndOpensAccount() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.txt_user_name);
        // Logged out, the name slot shows the login prompt.
        assertEquals("注册/登录", name.getText().toString());
        loginNewUser("抽屉用户"); // LoginActivity's broadcast makes MainActivity refresh the drawer
        waitFor("drawer user", () -> "抽屉用户".equals(name.getText().toString()));
        // A fresh account starts with a 缘宝 balance of 0.
        assertEquals("缘宝:0", ((TextView) main.findViewById(R.id.txt_user_balance)).getText().toString());
        main.findViewById(R.id.layout_user).performClick();
        assertEquals(PersonalAccountNew.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user info can't be fetched when the app comes back: the user stays logged in. */
    @Test
    public void aNetworkErrorKeepsTheUserLoggedIn() throws Exception {
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        String uid = loginNewUser("离线用户");
        TextView name = screen.get().findViewById(R.id.txt_user_name);
        waitFor("drawer user", () -> "离线用户".equals(name.getText().toString()));
        cutNetwork();
        // Coming back to the foreground refetches user info, which fails with the network cut;
        // settle runs what that left pending, and the uid and name must stay as they were.
        screen.pause().resume();
        settle();
        assertEquals(uid, BaseApplication.uid);
        assertEquals("离线用户", name.getText().toString());
    }

    @Test
    public void loggedOutItemsToastAndMessageIconOpensAnnouncements() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, the coupon item only toasts and starts nothing.
        main.findViewById(R.id.txt_drawer_menu_ticket).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.img_center_msg).performClick();
        assertEquals(SystemMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradeItemReportsLatestVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_drawer_menu_upgrade).performClick(); // checked 300 ms later on a timer
        waitFor("latest toast", () -> "当前软件版本为最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
