/*
 * Tests a 缘宝 recharge from the amount checks in PersonalPay to the unpaid order in the stub store,
 * then the bill screen listing that order. A TLS proxy is started once for the class so the https
 * prepay call reaches the stub server, and JVM proxy and trust-store properties point HTTPS at it.
 * Spending is made directly in the store (credit, then charge) and is expected in the bill's
 * spending list, while only the recharge appears as a deposit row.
 */
package com.evvinix.mobile.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.personal.PersonalBill;
import com.evvinix.mobile.module.personal.PersonalDepositDetailActivity;
import com.evvinix.mobile.module.personal.PersonalPay;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.PersonalRoutes;
import stubserver.TlsProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge 缘宝 by WeChat Pay (never paid here) and the bill that lists it and the 缘宝 spent. */
public class RechargeAndBillTest extends PersonalTestBase {

    /**
     * Static so one proxy serves every test in the class; it is created only on the first run of
     * the class setup.
     */
    private static TlsProxy tls;

    /** PersonalPay's prepay call is https://: it reaches the stand-in through an https proxy setting. */
    @BeforeClass
    public static void httpsToStandIn() {
        startStubServer();
        // Guards against starting a second proxy if the class setup runs again in the same JVM.
        if (tls == null) {
            tls = TlsProxy.start(server.port());
        }
        // These JVM-wide properties send every HTTPS connection through the local proxy and make
        // the proxy's certificate trusted; they stay set after this class finishes.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tls.port()));
        System.setProperty("javax.net.ssl.trustStore", tls.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubstub");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Test
    public void rechargeOrderStaysUnpaidAndShowsInTheBill() {
        String uid = login("充值人");
        PersonalPay pay = Robolectric.buildActivity(PersonalPay.class).setup().get();
        // A freshly created user starts with a balance of 0.
        assertEquals("账户余额:0", ((TextView) pay.findViewById(R.id.txt_user_balance)).getText().toString());

        EditText money = (EditText) pay.findViewById(R.id.edit_money);
        // 9 is below the minimum of 10, so clicking recharge only toasts and the recharge panel
        // stays hidden.
        money.setText("9");
        pay.clickRecharge(null);
        assertEquals("输入最小金额为10元", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pay.findViewById(R.id.layout_recharge).getVisibility());
        // An oversized amount is refused too: the panel stays GONE, though no toast text is
        // checked here.
        money.setText("99999999999");
        pay.clickRecharge(null);
        assertEquals(View.GONE, pay.findViewById(R.id.layout_recharge).getVisibility());

        // Picking a preset plan fills the amount, and recharging now opens the panel showing ￥100.
        pay.clickPayPlants(pay.findViewById(R.id.layout_ten));
        pay.clickRecharge(null);
        assertEquals("￥100", ((TextView) pay.findViewById(R.id.txt_pay_money)).getText().toString());
        pay.clickSurePay(null);
        // The prepay request runs in the background, so the test waits until the store holds an
        // order for this user, then settles pending work.
        waitFor("prepay order", () -> !PersonalRoutes.orders(server.store(), uid).isEmpty());
        settle();

        List<Map<String, Object>> orders = PersonalRoutes.orders(server.store(), uid);
        assertEquals("100", orders.get(0).get("amount"));
        // The order keeps status 0 and the balance stays 0, because no payment callback ever
        // arrives.
        assertEquals(0, orders.get(0).get("status"));     // WeChat is absent: nothing pays the order
        assertEquals(0, server.store().user(uid).balance);

        // 缘宝 spent elsewhere (test credit, then a purchase as other areas' routes charge it)
        server.store().credit(uid, 30);
        // charge returns true because the balance of 30 covers 12; the label is what the bill's
        // spending entry shows.
        assertTrue(server.store().charge(uid, 12, "供品：鲜花"));

        PersonalBill bill = Robolectric.buildActivity(PersonalBill.class).setup().get();
        RecyclerView deposits = (RecyclerView) bill.findViewById(R.id.swipe_target);
        // Exactly one row is expected: the recharge order. The 30 credit does not appear as a
        // deposit.
        waitFor("recharge row", () -> deposits.getAdapter() != null && deposits.getAdapter().getItemCount() == 1);
        // Robolectric does not lay out views on its own, so the list is measured and laid out by
        // hand; without this getChildAt(0) returns null.
        deposits.measure(0, 0);
        deposits.layout(0, 0, 480, 800);
        View row = deposits.getChildAt(0);
        assertEquals("+100缘宝", ((TextView) row.findViewById(R.id.txt_item_money)).getText().toString());
        row.performClick();
        // The row click starts the detail screen, which is captured from the shadow activity
        // instead of being launched.
        Intent next = shadowOf(bill).getNextStartedActivity();
        assertEquals(PersonalDepositDetailActivity.class.getName(), next.getComponent().getClassName());

        // The detail is built with the captured intent so it gets the same extras the row passed.
        PersonalDepositDetailActivity detail = Robolectric.buildActivity(PersonalDepositDetailActivity.class, next).setup().get();
        TextView state = (TextView) detail.findViewById(R.id.txt_order_state);
        waitFor("detail", () -> state.getText().length() > 0);
        // An unpaid order is shown as 未充值, with the amount as 100元.
        assertEquals("未充值", state.getText().toString());
        assertEquals("100元", ((TextView) detail.findViewById(R.id.txt_order_money)).getText().toString());

        // The spending list holds only the 12缘宝 purchase under its label.
        assertEquals(java.util.Collections.singletonList("供品：鲜花 12缘宝"), spendingInBill(1));
    }
}
