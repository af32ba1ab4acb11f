/*
 * Opens LivingActivity on a seeded hall with the extras MyLivingFragment sends and checks its
 * rooms. Page 0 is the first room, with its fixed points for sale. Page 1 is the worship room,
 * with its offering list and its entry to the offering shop. The second test buys a fixed point,
 * first with no yuanbao and then after a credit of 50, and checks the balance, the purchase row
 * and the bill line. visit() and tapered() wait for the room name, pages and markers, so tests
 * read views only through them.
 */
package com.evvinix.mobile.living;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.livinghousenew.LivingActivity;
import com.evvinix.mobile.module.livinghousenew.MyLivingHouseFragment;
import com.evvinix.mobile.module.worship.WorshipShopActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.LivingRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LivingVisitTest extends LivingTestBase {

    /** LivingActivity as MyLivingFragment's item click starts it, with the rooms loaded. */
    private static LivingActivity visit(long museumId, int cemeteryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingActivity.class);
        // Ids go as strings except single_double, an int; departed_id1 is cemetery times 10, the
        // departed id memorial() seeds, so cemetery 5 gives "50".
        intent.putExtra("cemetery_id", "" + cemeteryId);
        intent.putExtra("living_template_id", "1");
        intent.putExtra("museum_id", museumId + "");
        intent.putExtra("departed_id1", "" + cemeteryId * 10);
        intent.putExtra("single_double", 1);
        LivingActivity living = start(LivingActivity.class, intent);
        // The room name shows that the rooms arrived, and the pager adapter shows that the pages
        // exist before tapered() looks them up.
        waitFor("rooms", () -> ((TextView) living.findViewById(R.id.txt_living_room_name)).getText().length() > 0);
        waitFor("pages", () -> ((ViewPager) living.findViewById(R.id.viewPager_house)).getAdapter() != null);
        return living;
    }

    /** The page of room `index`, once its fixed points are drawn. */
    private static ViewGroup tapered(LivingActivity living, int index) {
        // index is the position in the fragment manager's list, which these tests use as the page
        // number.
        MyLivingHouseFragment page = (MyLivingHouseFragment) living.getSupportFragmentManager().getFragments().get(index);
        ViewGroup markers = (ViewGroup) page.getView().findViewById(R.id.layout_fixedPosition_tapered);
        // The markers are added after the page loads, so the wait needs at least one child; a room
        // with no fixed points would never satisfy it.
        waitFor("fixed points", () -> markers.getChildCount() > 0);
        return markers;
    }

    @Test
    public void roomsPointsAltarAndOfferingsOfTheWorshipRoom() {
        String uid = login("13900000821");
        int cemetery = memorial(uid, "爷爷纪念馆");
        long id = livingHall(uid, "老宅", 1, cemetery);
        // One offering in room "2" of this hall, the same room id the shop intent carries below,
        // and the single item the worship list must show.
        LivingRoutes.addOffering(server.store(), id + "", "2", uid, "hua", "/uploads/offer/juhua.png", "菊花", 24);
        LivingActivity living = visit(id, cemetery);

        assertEquals("客厅", ((TextView) living.findViewById(R.id.txt_living_room_name)).getText().toString());
        // The altar of this hall is asked for with the hall's own cemetery id.
        assertEquals("" + cemetery, living.cemetery_id);
        // Two points for sale (a single one and a parent), none bought yet.
        assertEquals(2, tapered(living, 0).getChildCount());

        ((ViewPager) living.findViewById(R.id.viewPager_house)).setCurrentItem(1);
        assertEquals("祭拜堂", ((TextView) living.findViewById(R.id.txt_living_room_name)).getText().toString());
        assertEquals(View.VISIBLE, living.findViewById(R.id.main_radioGroup).getVisibility());
        MyLivingHouseFragment worship = (MyLivingHouseFragment) living.getSupportFragmentManager().getFragments().get(1);
        // The offering list is the swipe_target RecyclerView inside the page's layout_fragment; a
        // count of 1 ties it to the offering seeded above.
        RecyclerView offerings = (RecyclerView) worship.getView().findViewById(R.id.layout_fragment).findViewById(R.id.swipe_target);
        waitFor("offering list", () -> offerings.getAdapter() != null && offerings.getAdapter().getItemCount() == 1);

        click(living, R.id.btn_flower);
        Intent shop = next(living);
        assertEquals(WorshipShopActivity.class.getName(), shop.getComponent().getClassName());
        // From the hall's worship room the shop gets 生活馆 1, room 2 and the museum id, where the
        // famous worship screen sends 3 and a cemetery id.
        assertEquals(1, shop.getIntExtra("生活馆", 0));
        assertEquals("2", shop.getStringExtra("room_number_id"));
        assertEquals(id + "", shop.getStringExtra("museum_id"));
        assertTrue(shop.getStringExtra("url").endsWith("home/offer/jilist2new"));
    }

    @Test
    public void aFixedPointIsBoughtWithYuanbaoAndRefusedWithout() {
        String uid = login("13900000822");
        int cemetery = memorial(uid, "奶奶纪念馆");
        long id = livingHall(uid, "小院", 1, cemetery);
        LivingActivity living = visit(id, cemetery);

        // Child 0 is the first point for sale, and the dialog's sure button asks to buy it; before
        // any credit the purchase is refused with a toast.
        tapered(living, 0).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        waitFor("refused", () -> "缘宝不足,请先充值".equals(ShadowToast.getTextOfLatestToast()));

        server.store().credit(uid, 50);
        tapered(living, 0).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        waitFor("bought", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));

        // 50 credited minus a 10-yuanbao 书画 point leaves 40, matching the single bill line.
        assertEquals(40, server.store().user(uid).balance);
        assertEquals(1, rowsOf("living_fixed_buys", uid).size());
        assertEquals(Collections.singletonList("生活馆定点-书画 10缘宝"), spendingInBill(1));
        // After settle the page redraws its points: 2 were for sale before, and 1 is left once one
        // is bought.
        settle();
        assertEquals(1, tapered(living, 0).getChildCount());
    }
}
