/*
 * Opens LivingEditActivity on a hall seeded in the store for a newly logged-in user and drives its
 * three actions. These are renaming through the bar's right button, upgrading one level with a
 * coupon the user already holds, and deleting after a confirm popup. Each test waits for the
 * activity to finish and then checks the user's row in living_halls.
 */
package com.evvinix.mobile.living;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.livinghousenew.LivingEditActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.HomeRoutes;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LivingEditTest extends LivingTestBase {

    /** The edit screen as MyLivingFragment's edit button starts it, with the hall loaded. */
    private static LivingEditActivity openEdit(long museumId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingEditActivity.class);
        intent.putExtra("museum_name", name);
        // museum_id goes as a string, built from the long id by concatenation.
        intent.putExtra("museum_id", museumId + "");
        LivingEditActivity edit = start(LivingEditActivity.class, intent);
        // Waiting for non-empty text on btn_bottom_haved keeps the tests from acting on a screen
        // whose hall data has not arrived.
        waitFor("hall loaded", () -> ((TextView) edit.findViewById(R.id.btn_bottom_haved)).getText().length() > 0);
        return edit;
    }

    @Test
    public void renameIsSaved() {
        String uid = login("13900000811");
        long id = livingHall(uid, "旧名", 1, memorial(uid, "外婆纪念馆"));
        LivingEditActivity edit = openEdit(id, "旧名");
        assertEquals("外婆纪念馆", ((TextView) edit.findViewById(R.id.txt_bind_memory)).getText().toString());

        type(edit, R.id.edt_living_name, "新名");
        // txt_bar_right saves the name typed into edt_living_name; the user has one hall, so
        // get(0) below is the renamed row.
        click(edit, R.id.txt_bar_right);
        waitFor("saved", edit::isFinishing);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新名", rowsOf("living_halls", uid).get(0).get("museum_name"));
    }

    @Test
    public void upgradeUsesTheCouponTheUserHolds() {
        String uid = login("13900000812");
        long id = livingHall(uid, "小馆", 1, memorial(uid, "外公纪念馆"));
        // Here the coupon goes to this same user, unlike the create test where another user's
        // coupon is typed as a code.
        Map<String, Object> coupon = HomeRoutes.issueCoupon(server.store(), uid, "3", 30);
        LivingEditActivity edit = openEdit(id, "小馆");

        ((ViewPager) edit.findViewById(R.id.p_living_create_preview)).setCurrentItem(1);
        // On a level-1 hall, turning to page 1 makes the bottom button an upgrade to 中级.
        assertEquals("升级中级馆", ((TextView) edit.findViewById(R.id.btn_bottom)).getText().toString());
        BasePopWindow.mInflate = null;
        click(edit, R.id.btn_bottom);
        waitFor("level dialog", () -> BasePopWindow.mInflate != null && BasePopWindow.mInflate.findViewById(R.id.rbtn_code) != null);
        BasePopWindow.mInflate.findViewById(R.id.rbtn_code).performClick();
        // Because the user holds a matching coupon, the code field stays hidden and the coupon is
        // used without typing its quan_id.
        assertEquals(View.GONE, BasePopWindow.mInflate.findViewById(R.id.et_phone).getVisibility());
        BasePopWindow.mInflate.findViewById(R.id.btn_dialog_sure).performClick();
        waitFor("upgraded", edit::isFinishing);

        // Rank goes from 1 to 2 and the held coupon's is_lasted becomes 1.
        assertEquals(2, rowsOf("living_halls", uid).get(0).get("rank"));
        assertEquals(1, coupon.get("is_lasted"));
    }

    @Test
    public void deleteRemovesTheHall() {
        String uid = login("13900000813");
        long id = livingHall(uid, "要删的馆", 1, memorial(uid, "舅舅纪念馆"));
        LivingEditActivity edit = openEdit(id, "要删的馆");

        // The confirm popup is used right after the click with no wait, so it must be shown within
        // the click itself.
        click(edit, R.id.txt_bar_right2);
        BasePopWindow.mInflate.findViewById(R.id.btn_dialog_sure).performClick();
        waitFor("deleted", edit::isFinishing);

        assertEquals("删除成功!!", ShadowToast.getTextOfLatestToast());
        assertTrue(rowsOf("living_halls", uid).isEmpty());
    }
}
