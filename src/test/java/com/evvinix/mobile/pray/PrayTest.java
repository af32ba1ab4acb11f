/*
 * Tests the prayer area against the stub server: article lists on the main screen's night tab and
 * in PrayListActivity, the topic buttons that open IncenseActivity with a tag, and
 * PrayDetailActivity's flowers, paid blessing and share. Navigation is checked by capturing the
 * intent each click starts. Paid actions start at a 0 balance, are refused, and then pass after a
 * store credit; the remaining balance shows the price. Popup contents are reached through the
 * static BasePopWindow.mInflate view.
 */
package com.evvinix.mobile.pray;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.pray.IncenseActivity;
import com.evvinix.mobile.module.pray.PrayDetailActivity;
import com.evvinix.mobile.module.pray.PrayListActivity;
import com.evvinix.mobile.view.BarrageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Activities are created with start, intent, login and settle; waitFor and waitForRows poll for
 * asynchronous loads, and confirmDialog accepts the open dialog.
 */
public class PrayTest extends PrayTestBase {

    /** Night tab 祈福 lists the articles (state 0, list in msg); a row opens the detail, a topic the incense. */
    @Test
    public void prayTabListsArticles() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // img_change switches the main screen to the night tabs, where btn_pray is available.
        main.findViewById(R.id.img_change).performClick();
        main.findViewById(R.id.btn_pray).performClick();
        // Main screen tab fragments are tagged "tab" plus their button's id.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab" + R.id.btn_pray);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.swipe_target);
        // The stub serves five articles; each one becomes a row.
        waitForRows(list, 5);
        assertEquals("送花人数:0", ((TextView) row(list, 0).findViewById(R.id.txt_flower_num)).getText().toString());

        // The first row passes its article id, title and page url as extras, with qId "1".
        row(list, 0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PrayDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("qId"));
        assertEquals("为家人祈福平安", detail.getStringExtra("title"));
        assertTrue(detail.getStringExtra("url").endsWith("/qifu/article/1.html"));

        // This topic image opens the incense screen with tag "1".
        tab.getView().findViewById(R.id.img_xueye).performClick();
        Intent incense = shadowOf(main).getNextStartedActivity();
        assertEquals(IncenseActivity.class.getName(), incense.getComponent().getClassName());
        assertEquals("1", incense.getStringExtra("tag"));
    }

    /** PrayListActivity lists the same articles; its 平安 topic button opens the incense with tag 4. */
    @Test
    public void prayListTopicOpensIncense() {
        PrayListActivity activity = start(PrayListActivity.class, intent(PrayListActivity.class));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        waitForRows(list, 5);
        // The second row shows a prayer count of 0人.
        assertEquals("0人", ((TextView) row(list, 1).findViewById(R.id.txt_pray_num)).getText().toString());
        activity.findViewById(R.id.img_pingan).performClick();
        Intent incense = shadowOf(activity).getNextStartedActivity();
        assertEquals(IncenseActivity.class.getName(), incense.getComponent().getClassName());
        assertEquals("4", incense.getStringExtra("tag"));
    }

    /** A row tapped while a pull-to-refresh is loading opens nothing; the list then comes back. */
    @Test
    public void aRowTappedDuringARefreshIsIgnored() {
        PrayListActivity activity = start(PrayListActivity.class, intent(PrayListActivity.class));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        waitForRows(list, 5);
        View first = row(list, 0);
        // Calling onRefresh directly starts a reload; the row view fetched before it is then
        // clicked while loading is in progress.
        activity.onRefresh();
        first.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After the reload the five rows return.
        waitForRows(list, 5);
    }

    /**
     * The extras match those a list row sends, so the detail can open without going through a
     * list.
     */
    private static PrayDetailActivity openDetail(String qId) {
        Intent intent = intent(PrayDetailActivity.class)
                .putExtra("qId", qId).putExtra("url", "http://app.memorial.example/qifu/article/" + qId + ".html")
                .putExtra("title", "为家人祈福平安").putExtra("pic", "http://www.memorial.example/upload/pray/article_1.jpg");
        return start(PrayDetailActivity.class, intent);
    }

    /**
     * Returns the resource id the flower image's drawable was created from, so the toggle state
     * can be compared to the mipmap ids.
     */
    private static int icon(PrayDetailActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.img_goto_flower)).getDrawable()).getCreatedFromResId();
    }

    /** Flowers are a toggle kept per user; the detail shows them given when opened again. */
    @Test
    public void flowersToggleAndShowOnReopen() {
        String uid = login("献花人");
        PrayDetailActivity detail = openDetail("2");
        // The detail's data is loaded first, so the tap acts on a loaded screen.
        settle();
        detail.findViewById(R.id.img_goto_flower).performClick();
        waitFor("flower given", () -> icon(detail) == R.mipmap.icon_flower_pressed);

        // A new activity instance has no local state, so a pressed icon here comes from the
        // server's per-user record.
        PrayDetailActivity again = openDetail("2");
        waitFor("flower shown on reopen", () -> icon(again) == R.mipmap.icon_flower_pressed);
        again.findViewById(R.id.img_goto_flower).performClick();
        waitFor("flower taken back", () -> icon(again) == R.mipmap.icon_flower_default);
        // After the second tap the pray_flowers table holds no row for this user.
        List<Map<String, Object>> flowers = server.store().table("pray_flowers");
        assertTrue(flowers.stream().noneMatch(f -> uid.equals(f.get("uid"))));
    }

    /** A blessing costs 缘宝: refused without balance, charged and shown with it. */
    @Test
    public void blessingIsChargedOrRefused() {
        String uid = login("祈福人");
        PrayDetailActivity detail = openDetail("3");
        settle();
        detail.findViewById(R.id.img_goto_pray).performClick();
        // The offering popup's content lives in the static mInflate view; a new user's 缘宝 reads 0.
        waitFor("balance shown", () -> "缘宝币:0".equals(((TextView) BasePopWindow.mInflate.findViewById(R.id.txt_money)).getText().toString()));
        BasePopWindow.mInflate.findViewById(R.id.layout_jiankang).performClick();
        confirmDialog();
        // With 0 缘宝 the server refuses and the toast text is polled. String.valueOf keeps the
        // check from failing while there is no toast yet.
        waitFor("refused", () -> "缘宝不足,请先充值".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // After a credit of 150 the same choice succeeds and leaves 50, so this blessing costs 150
        // − 50 = 100.
        server.store().credit(uid, 150);
        BasePopWindow.mInflate.findViewById(R.id.layout_jiankang).performClick();
        confirmDialog();
        View gif = detail.findViewById(R.id.img_bless_gif);
        waitFor("blessing shown", () -> gif.getVisibility() == View.VISIBLE);
        assertEquals(50, server.store().user(uid).balance);
    }

    /** Sharing goes through the Umeng stand-in: no client app here, so the code's toast. */
    @Test
    public void shareWithoutClientApp() {
        PrayDetailActivity detail = openDetail("1");
        settle();
        // Share opens a popup, and its WeChat item toasts because no client app is installed.
        detail.findViewById(R.id.img_goto_share).performClick();
        BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_wchart).performClick();
        assertEquals("您没安装微信,请安装后分享", ShadowToast.getTextOfLatestToast());
    }

    /** Incense bought with 缘宝 at the catalogue price; the user's sticks and the barrage line appear. */
    @Test
    public void incenseBoughtAndDrawn() {
        String uid = login("上香人");
        // Tag "4" is the one the 平安 topic button sends.
        IncenseActivity incense = start(IncenseActivity.class, intent(IncenseActivity.class).putExtra("tag", "4"));
        settle();
        incense.findViewById(R.id.btn_goto_incense).performClick();
        // The shop face is shown after a server reply, so its visibility is polled.
        waitFor("shop face shown", () -> incense.findViewById(R.id.relative_layout_two).getVisibility() == View.VISIBLE);

        // With 0 缘宝 the purchase is refused.
        incense.findViewById(R.id.layout_incense10).performClick();
        confirmDialog();
        waitFor("refused", () -> "缘宝不足,请先充值".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // A credit of 10 buys exactly one pack: the balance ends at 10 − 10 = 0, and one stick
        // view is added.
        server.store().credit(uid, 10);
        incense.findViewById(R.id.layout_incense10).performClick();
        confirmDialog();
        RelativeLayout sticks = (RelativeLayout) incense.findViewById(R.id.layout_incense);
        waitFor("stick drawn", () -> sticks.getChildCount() == 1);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().user(uid).balance);
        BarrageView barrage = (BarrageView) incense.findViewById(R.id.layout_bullet_screen_incense);
        // The barrage line names the buyer by the nickname given at login.
        assertTrue(barrage.getmList_text().contains("上香人上了一柱修身香,祈求平安"));
    }
}
