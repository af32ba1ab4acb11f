/*
 * Three drawer and share flows of the personal area, each run by a newly logged-in user against
 * the stub server. The password change is driven from the drawer item through
 * PersonalPasswordActivity and checked against the store's record. The invitation QR bitmap is
 * decoded with ZXing to check the link it encodes. The earnings screen gets its share status, a
 * bound WeChat openid and 15.00 of income from the store before it opens, so the withdrawal limit
 * can be tested.
 */
package com.evvinix.mobile.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.module.personal.PersonalJob;
import com.evvinix.mobile.module.personal.PersonalJobMyself;
import com.evvinix.mobile.module.personal.PersonalPasswordActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.PersonalRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Password change from the drawer, the QR invitation, and the earnings dashboard's withdrawal rules. */
public class ShareEarnTest extends PersonalTestBase {

    @Test
    public void changePasswordChecksTheOldOne() {
        // The login helper sets the password to secret1, which is the correct old password used
        // later.
        String uid = login("改密码");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer item only starts an activity; the intent is captured and then used to build
        // the password screen.
        main.findViewById(R.id.txt_drawer_menu_password).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalPasswordActivity.class.getName(), open.getComponent().getClassName());
        PersonalPasswordActivity a = Robolectric.buildActivity(PersonalPasswordActivity.class, open).setup().get();
        ((EditText) a.findViewById(R.id.edit_name)).setText("wrong1");
        ((EditText) a.findViewById(R.id.edit_enter)).setText("newpass1");
        ((EditText) a.findViewById(R.id.edit_enter_again)).setText("newpass1");
        // A wrong old password is rejected by the server and shown as a toast, so the test waits
        // for that exact text.
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.edit_name)).setText("secret1");
        // Only the old-password field is corrected; the new password fields still hold newpass1
        // from before.
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The change reaches the store record, not only the screen.
        assertEquals("newpass1", server.store().user(uid).password);
    }

    @Test
    public void qrInvitationEncodesTheUsersLinkAndSharingNeedsTheClient() throws Exception {
        String uid = login("分享人");
        // Type "0" is the variant whose QR image and apply layout are checked below.
        PersonalJob job = Robolectric.buildActivity(PersonalJob.class, intent(PersonalJob.class).putExtra("type", "0")).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) job.findViewById(R.id.img_qr_code0)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied into an array so ZXing can read them as a luminance
        // source. The hybrid binarizer turns them to black and white before the QR reader decodes
        // the text.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // The encoded link carries this user's uid and area_id=1000.
        assertEquals("http://app.sample-host.example/fenxiao/fenxiaoregister/index?uid=" + uid + "&area_id=1000", text);
        assertEquals(android.view.View.VISIBLE, job.findViewById(R.id.layout_apply_for).getVisibility());
        // No WeChat client is installed under Robolectric, so the share button only toasts.
        job.findViewById(R.id.img_wchart).performClick();
        assertEquals("您没安装微信,请安装后分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalIsRefusedBeyondEarnings() {
        String uid = login("达人");
        // Share status is set on the store record and reloaded so BaseApplication.user also has
        // it; the screen also gets it as the "sharestatus" extra.
        server.store().user(uid).sharestatus = 1;
        reloadUser(uid);
        // A bound openid and an income of 15.00 are set up first, because the withdrawal checks
        // the amount against that income.
        PersonalRoutes.bindWechat(server.store(), uid, "openid-" + uid);
        PersonalRoutes.addIncome(server.store(), uid, null, "用户充值分成", "15.00");
        PersonalJobMyself me = Robolectric.buildActivity(PersonalJobMyself.class,
                intent(PersonalJobMyself.class).putExtra("sharestatus", "1")).setup().get();
        TextView balance = (TextView) me.findViewById(R.id.txt_share_person_balance);
        // The account loads asynchronously, so the test waits for 15.00 and settles before acting.
        waitFor("account", () -> "15.00".equals(balance.getText().toString()));
        settle();
        me.findViewById(R.id.txt_want_extract_money).performClick();
        ((EditText) me.findViewById(R.id.et_money_num)).setText("20");
        // 20 is more than 15.00, so the withdrawal is refused with 余额不足.
        me.findViewById(R.id.txt_action_money_now).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) me.findViewById(R.id.et_money_num)).setText("10");
        // 10 is within 15.00; it is sent, and the shown balance drops to 15.00 − 10 = 5.00.
        me.findViewById(R.id.txt_action_money_now).performClick();
        waitFor(() -> "红包已经成功发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("new balance", () -> "5.00".equals(balance.getText().toString()));
    }
}
