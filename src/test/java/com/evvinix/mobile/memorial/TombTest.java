/*
 * Opens TombActivity the way the worship button does and checks how it renders server data and how
 * it reacts to its buttons. Offerings are written into worship_boxes by give; the altar lays
 * dishes out in rows of five, and the drawer lists every offering. The second test buys through
 * WorshipShopActivity and hands the shop's result back to the tomb with receiveResult, after which
 * the tomb shows the burning images and the box is marked burnt.
 */
package com.evvinix.mobile.memorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.worship.TombActivity;
import com.evvinix.mobile.module.worship.WorshipShopActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tomb, its altar, offering list, bow, music, burning. */
public class TombTest extends MemorialTestBase {

    /** The tomb as My memorials' worship button opens it. */
    static TombActivity openTomb(String cemeteryId, int departedId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TombActivity.class);
        // Ids are sent as strings, with "0" for no second departed and no living hall;
        // single_double 1 matches the one-departed seed.
        intent.putExtra("museum_id", "0");
        intent.putExtra("living_template_id", "0");
        intent.putExtra("departed_id1", "" + departedId);
        intent.putExtra("departed_id2", "0");
        intent.putExtra("cemetery_id", cemeteryId);
        intent.putExtra("single_double", 1);
        return start(TombActivity.class, intent);
    }

    /** An offering given to the tomb, as the stand-in keeps a purchase (table "worship_boxes"). */
    static void give(String uid, String cemeteryId, String name, String slot) {
        // end_ms lies 24 hours after now (24 * 3600_000 = 86,400,000 ms), so the offering's end is
        // in the future while the test runs.
        long now = System.currentTimeMillis();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("box_id", (int) server.store().nextId("worship_box"));
        b.put("uid", uid);
        b.put("cemetery_id", cemeteryId);
        b.put("museum_id", "");
        b.put("offering_name", name);
        b.put("offering_img", "http://app.memorial.example/upload/worship/" + slot + ".png");
        // The slot decides where the offering goes; "cai" items fill the cooking rows.
        b.put("slot", slot);
        b.put("nick_name", "孝子");
        b.put("start_time", "2026-01-01 10:00");
        b.put("end_time", "2026-01-02 10:00");
        b.put("end_ms", now + 24 * 3600_000L);
        // burnt starts false; the burn test checks that the flag changes to true.
        b.put("burnt", false);
        server.store().table("worship_boxes").add(b);
    }

    @Test
    public void altarListBowAndMusic() {
        String uid = loginNewUser();
        String id = seedMemorial(uid);
        int departedId = seedDeparted(id, "李四");
        // Six dishes: five fill the first row and the sixth goes into the second.
        for (int i = 0; i < 6; i++) {
            give(uid, id, "菜" + i, "cai");
        }
        give(uid, id, "菊花篮", "hualan");
        TombActivity tomb = openTomb(id, departedId);

        TextView nameLeft = (TextView) tomb.findViewById(R.id.txt_name_left);
        waitFor("departed name", () -> "李四".equals(nameLeft.getText().toString()));
        // With only one departed, the right-hand name is hidden.
        assertEquals(View.GONE, tomb.findViewById(R.id.txt_name_right).getVisibility());
        // dishes 1-5 in the first row, the 6th in the second
        waitFor("altar", () -> ((ViewGroup) tomb.findViewById(R.id.layout_oblation_cooking1)).getChildCount() == 5);
        assertEquals(1, ((ViewGroup) tomb.findViewById(R.id.layout_oblation_cooking2)).getChildCount());

        // the drawer's list of offerings given
        RecyclerView given = (RecyclerView) tomb.findViewById(R.id.layout_fragment).findViewById(R.id.swipe_target);
        waitFor("offering list", () -> {
            given.measure(0, 0);
            // A height of 3000 is enough to lay out all seven rows at once.
            given.layout(0, 0, 400, 3000);
            // Six dishes plus one basket make seven rows.
            return given.getChildCount() == 7;
        });
        // The basket was given last but shows in row 0.
        assertEquals("菊花篮", ((TextView) given.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());

        tomb.findViewById(R.id.btn_worship).performClick();
        // Picks an entry from the dialog that the worship button opens.
        dialogButton("男").performClick();
        assertEquals(View.VISIBLE, tomb.findViewById(R.id.img_worship_bow).getVisibility());
        assertEquals(View.GONE, tomb.findViewById(R.id.worship_panel).getVisibility());
        // idleFor moves the main looper's clock forward 60 seconds, so the timed bow ends and the
        // panel comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, tomb.findViewById(R.id.worship_panel).getVisibility());
        assertEquals(View.GONE, tomb.findViewById(R.id.img_worship_bow).getVisibility());

        tomb.findViewById(R.id.btn_music).performClick();
        waitFor("music list", () -> dialogButton("思念") != null);
        dialogButton("思念").performClick();
        // Choosing a track binds a service, so at least one bound connection must exist.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size() > 0);
    }

    @Test
    public void boughtOblationIsBurntAtTheTomb() {
        String uid = loginNewUser();
        String id = seedMemorial(uid);
        TombActivity tomb = openTomb(id, seedDeparted(id, "李四"));
        // The credit is 20 and the item costs 15, which leaves 5.
        server.store().credit(uid, 20);

        tomb.findViewById(R.id.btn_oblation).performClick();
        // The Intent is kept so it can open the shop and later go back into receiveResult.
        Intent shopIntent = shadowOf(tomb).getNextStartedActivity();
        WorshipShopActivity shop = buyFirstOffering(shopIntent);
        assertEquals(5, server.store().user(uid).balance); // 纸房子 costs 15

        shadowOf(tomb).receiveResult(shopIntent, Activity.RESULT_OK, shadowOf(shop).getResultIntent());
        assertEquals(View.VISIBLE, tomb.findViewById(R.id.img_burning_oblation).getVisibility());
        assertEquals(View.VISIBLE, tomb.findViewById(R.id.img_fire_pot).getVisibility());
        List<Map<String, Object>> boxes = server.store().table("worship_boxes");
        // The newest row in worship_boxes is this purchase.
        assertEquals(Boolean.TRUE, boxes.get(boxes.size() - 1).get("burnt"));
    }
}
