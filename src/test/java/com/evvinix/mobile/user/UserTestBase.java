package com.evvinix.mobile.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.evvinix.mobile.AppTestBase;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.user.LoginActivity;
import com.umeng.socialize.UMShareAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starting the account screens by their real intents and filling their fields. */
abstract class UserTestBase extends AppTestBase {

    /** LoginActivity as LeftFragment, HomeNewFragment and SignActivity start it. */
    static LoginActivity startLogin() {
        return start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Puts a QQ client on the device (the test plays its part: it returns the profile). */
    static void installQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    /** QQ login on the login screen: the QQ client answers the Umeng stand-in with this profile. */
    static String loginWithQq(String openId, String name) {
        return qqLogin(startLogin(), new Intent()
                .putExtra("uid", openId)
                .putExtra("name", name)
                .putExtra("gender", "男")
                .putExtra("iconurl", "http://q.example/head.png"));
    }

    /** The QQ button of a login or register screen, answered by the QQ client with this profile. */
    static String qqLogin(Activity screen, Intent profile) {
        click(screen, R.id.img_login_qq);
        ShadowActivity.IntentForResult auth = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UMShareAPI.ACTION_AUTH, auth.intent.getAction());
        assertEquals("com.tencent.mobileqq", auth.intent.getPackage());

        shadowOf(screen).receiveResult(auth.intent, Activity.RESULT_OK, profile);
        waitFor("third-party login", screen::isFinishing);
        return BaseApplication.uid;
    }
}
