/*
 * Opens WorshipShopActivity the way the tomb's offering button does and buys the first item twice.
 * With zero balance the server refuses and nothing changes. After a credit of 20 the shop
 * finishes, 5 is deducted, a worship_boxes row is added for the cemetery, and the bill gains one
 * entry.
 */
package com.evvinix.mobile.memorial;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.worship.WorshipShopActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Buy offerings for a tomb with 缘宝, listed in the bill; the server refuses without balance. */
public class WorshipShopTest extends MemorialTestBase {

    @Test
    public void buysOfferingForTombOnlyWithBalance() {
        String uid = loginNewUser();
        String cemeteryId = seedMemorial(uid);
        // as TombActivity's 贡品 button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorshipShopActivity.class);
        intent.putExtra("url", "http://app.memorial.example/home/offer/jilist1new");
        intent.putExtra("cemetery_id", cemeteryId);
        WorshipShopActivity shop = start(WorshipShopActivity.class, intent);
        TextView balance = (TextView) shop.findViewById(R.id.tv_yuanbao_count);
        // The balance label showing zero confirms the account has loaded before any purchase is
        // tried.
        waitFor("balance", () -> balance.getText().toString().contains("缘宝：0"));
        RecyclerView goods = (RecyclerView) shop.findViewById(R.id.recycler_shop_detail);
        // The adapter may be set late, so the wait covers both a missing adapter and an empty one.
        waitFor("goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);

        buyFirst(goods);
        // The refusal arrives as a toast, and the balance stays at 0.
        waitFor("refusal", () -> "缘宝不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store().user(uid).balance);

        server.store().credit(uid, 20);
        buyFirst(goods);
        waitFor("bought", shop::isFinishing);
        // 20 - 5 = 15.
        assertEquals(15, server.store().user(uid).balance); // 红烧肉 costs 5
        List<Map<String, Object>> boxes = server.store().table("worship_boxes");
        Map<String, Object> box = boxes.get(boxes.size() - 1);
        assertEquals(cemeteryId, box.get("cemetery_id"));
        // The item is a dish, so it is stored in the "cai" slot.
        assertEquals("cai", box.get("slot"));
        assertEquals(Collections.singletonList("祭品-红烧肉 5缘宝"), spendingInBill(1));
    }

    /**
     * Forces a layout so row 0 exists, taps it, and confirms in the dialog that the tap just
     * opened.
     */
    private static void buyFirst(RecyclerView goods) {
        goods.measure(0, 0);
        goods.layout(0, 0, 1200, 800);
        goods.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
    }
}
