/*
 * Creates living halls through LivingCreateActivity after binding the user's first memorial, and
 * judges the result from the server store rather than the screen. A level-one hall is created at
 * once. A higher level paid through an order stays uncreated while the order is unpaid. A higher
 * level redeemed with another user's coupon code is created at rank 2 and sets the coupon's
 * is_lasted to 1.
 */
package com.evvinix.mobile.living;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.livinghousenew.LivingCreateActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.HomeRoutes;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LivingCreateTest extends LivingTestBase {

    /** The create screen as the 馆藏 tab starts it, with the memorial list loaded and one memorial bound. */
    private static LivingCreateActivity openCreate(String memorialName, String hallName) {
        LivingCreateActivity create = start(LivingCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivingCreateActivity.class));
        // settle() comes before the click so the list dialog's row 0 is the memorial seeded for
        // this user; the assertion below checks that the picked name reached the bind field.
        settle();
        click(create, R.id.txt_bind_memory);
        pickInListDialog(0);
        assertEquals(memorialName, ((TextView) create.findViewById(R.id.txt_bind_memory)).getText().toString());
        type(create, R.id.edt_living_name, hallName);
        return create;
    }

    @Test
    public void levelOneHallIsCreatedFreeAndBoundToTheMemorial() {
        String uid = login("13900000801");
        int cemetery = memorial(uid, "父亲纪念馆");
        LivingCreateActivity create = openCreate("父亲纪念馆", "思念之家");

        // On the first preview page btn_bottom creates the hall without a level dialog; the
        // activity finishing marks the request as done.
        click(create, R.id.btn_bottom);
        waitFor("hall created", create::isFinishing);

        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> halls = rowsOf("living_halls", uid);
        assertEquals(1, halls.size());
        assertEquals("思念之家", halls.get(0).get("museum_name"));
        // Rank 1 matches preview page 0; the coupon test turns to page 1 and gets rank 2.
        assertEquals(1, halls.get(0).get("rank"));
        assertEquals(cemetery, halls.get(0).get("cemetery_id"));
    }

    @Test
    public void higherLevelByWeChatPayIsNotCreatedUnpaid() {
        String uid = login("13900000802");
        memorial(uid, "母亲纪念馆");
        LivingCreateActivity create = openCreate("母亲纪念馆", "中级馆");
        ((ViewPager) create.findViewById(R.id.p_living_create_preview)).setCurrentItem(1);
        // mInflate is a static field holding the popup's view; clearing it first lets the wait
        // tell the new dialog apart from one left by an earlier test.
        BasePopWindow.mInflate = null;

        click(create, R.id.btn_bottom);
        // The dialog counts as ready once its rbtn_buy option exists; its sure button then leads
        // to a payment view whose price for this level is ￥198.
        waitFor("level dialog", () -> BasePopWindow.mInflate != null && BasePopWindow.mInflate.findViewById(R.id.rbtn_buy) != null);
        BasePopWindow.mInflate.findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals("￥198", ((TextView) BasePopWindow.mInflate.findViewById(R.id.txt_pay_money)).getText().toString());
        BasePopWindow.mInflate.findViewById(R.id.tv_sure_pay).performClick();
        settle();

        // The prepay order went to the real WeChat SDK, which finds no WeChat here: nothing is paid.
        List<Map<String, Object>> orders = rowsOf("personal_recharge_orders", uid);
        // One order for this uid, amount "198" stored as text and status 0; with it unpaid,
        // living_halls has no row for the user and the screen stays open.
        assertEquals(1, orders.size());
        assertEquals("198", orders.get(0).get("amount"));
        assertEquals(0, orders.get(0).get("status"));
        assertTrue(rowsOf("living_halls", uid).isEmpty());
        assertFalse(create.isFinishing());
    }

    @Test
    public void higherLevelWithAnUpgradeCouponCodeIsCreated() {
        String uid = login("13900000803");
        memorial(uid, "祖父纪念馆");
        // A 中级 coupon someone else was given and passed on by its code.
        String giver = server.store().addUser("13900000804", "pw", "赠券人");
        Map<String, Object> coupon = HomeRoutes.issueCoupon(server.store(), giver, "3", 30);
        LivingCreateActivity create = openCreate("祖父纪念馆", "中级之家");
        ((ViewPager) create.findViewById(R.id.p_living_create_preview)).setCurrentItem(1);
        BasePopWindow.mInflate = null;

        click(create, R.id.btn_bottom);
        waitFor("level dialog", () -> BasePopWindow.mInflate != null && BasePopWindow.mInflate.findViewById(R.id.rbtn_code) != null);
        // rbtn_code switches the dialog to code entry, and the coupon's quan_id is typed into
        // et_phone, the field the dialog uses for the code.
        BasePopWindow.mInflate.findViewById(R.id.rbtn_code).performClick();
        ((TextView) BasePopWindow.mInflate.findViewById(R.id.et_phone)).setText(String.valueOf(coupon.get("quan_id")));
        BasePopWindow.mInflate.findViewById(R.id.btn_dialog_sure).performClick();
        waitFor("hall created", create::isFinishing);

        List<Map<String, Object>> halls = rowsOf("living_halls", uid);
        assertEquals(1, halls.size());
        assertEquals(2, halls.get(0).get("rank"));
        // The map returned by issueCoupon reflects the redemption, so is_lasted is read from it
        // directly.
        assertEquals(1, coupon.get("is_lasted"));
    }
}
