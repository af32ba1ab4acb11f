/*
 * Robolectric tests of MyTicketActivity: a user with one valid and one expired coupon sees both
 * rows, can copy a code by long press and jump to the library tab, while a user with none sees the
 * empty text. Coupons are issued straight into the server store through HomeRoutes before the
 * screen starts.
 */
package com.evvinix.mobile.home;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.module.home.MyTicketActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.HomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyTicketTest extends HomeTestBase {

    @Test
    public void validAndExpiredCouponsCopyAndUseNow() {
        String uid = loginNewUser("有券");
        // issueCoupon's last argument places the end time, a negative value putting it in the
        // past; the returned map's "quan_id" is the code the row shows.
        String code = (String) HomeRoutes.issueCoupon(server.store(), uid, "2", 30).get("quan_id");
        HomeRoutes.issueCoupon(server.store(), uid, "3", -1); // already past its end time
        // MainActivity is built first so its static isDay and btn_library are in place when "use
        // now" acts on them.
        Robolectric.buildActivity(MainActivity.class).setup();
        MyTicketActivity tickets = start(MyTicketActivity.class);
        RecyclerView rv = tickets.findViewById(R.id.swipe_target);
        waitFor("rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Measure and layout create the row views, so getChildAt can reach them.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);

        View valid = rv.getChildAt(0);
        assertTrue(valid.findViewById(R.id.layout_effective).isShown());
        TextView codeView = valid.findViewById(R.id.txt_ticket_code);
        // The code follows a fixed prefix that ends in two spaces.
        assertEquals("劵码:  " + code, codeView.getText().toString());
        // A long press copies the bare code, without the prefix, to the clipboard.
        codeView.performLongClick();
        ClipboardManager cm = (ClipboardManager) tickets.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getText().toString());
        assertEquals("复制券码成功!", ShadowToast.getTextOfLatestToast());
        View expired = rv.getChildAt(1);
        assertTrue(expired.findViewById(R.id.layout_gone).isShown());
        assertFalse(expired.findViewById(R.id.layout_effective).isShown());

        valid.findViewById(R.id.view_use_now).performClick();
        // Use now leaves day mode, checks the library tab and finishes the coupon screen.
        assertFalse(MainActivity.isDay);
        assertTrue(MainActivity.btn_library.isChecked());
        assertTrue(tickets.isFinishing());
    }

    @Test
    public void noCouponsShowsEmptyText() {
        loginNewUser("无券");
        MyTicketActivity tickets = start(MyTicketActivity.class);
        TextView empty = tickets.findViewById(R.id.txt_no_data_down);
        waitFor("empty text", () -> "暂无优惠券".equals(empty.getText().toString()));
    }
}
