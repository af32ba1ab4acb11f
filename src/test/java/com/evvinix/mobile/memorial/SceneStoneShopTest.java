/*
 * Buys a new background and then a new tombstone for a seeded memorial. The first attempt runs
 * with an empty balance: it is refused, the screen stays open and the memorial keeps backdrop "1".
 * After a credit of 30, the 20 and 10 purchases go through, each finishing its screen and updating
 * the memorial, and the balance ends at 0.
 */
package com.evvinix.mobile.memorial;

import android.content.Intent;

import com.evvinix.mobile.module.worship.SceneShopActivity;
import com.evvinix.mobile.module.worship.StoneShopActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Change a tomb's background or tombstone, paid in 缘宝 (listed in the bill) and refused without balance. */
public class SceneStoneShopTest extends MemorialTestBase {

    @Test
    public void changesBackgroundAndTombstone() {
        String uid = loginNewUser();
        String id = seedMemorial(uid);
        seedDeparted(id, "李四");
        // as the tomb's 换背景 button opens it
        Intent sceneIntent = new Intent(RuntimeEnvironment.getApplication(), SceneShopActivity.class);
        sceneIntent.putExtra("cemetery_id", id);
        SceneShopActivity scenes = start(SceneShopActivity.class, sceneIntent);
        tapRow(scenes, 2); // 湖畔, 20 缘宝
        // settle lets any pending work run, so a purchase that went through wrongly would show up
        // in the checks below.
        settle();
        assertFalse(scenes.isFinishing());
        assertEquals("1", memorial(id).get("backdrop_id"));

        // 30 covers exactly both purchases: 20 for the scene, then 10 for the stone.
        server.store().credit(uid, 30);
        tapRow(scenes, 2);
        waitFor("scene bought", scenes::isFinishing);
        assertEquals("更换背景成功", ShadowToast.getTextOfLatestToast());
        // The scene at row index 2 is stored as backdrop_id "3".
        assertEquals("3", memorial(id).get("backdrop_id"));

        Intent stoneIntent = new Intent(RuntimeEnvironment.getApplication(), StoneShopActivity.class);
        stoneIntent.putExtra("cemetery_id", id);
        StoneShopActivity stones = start(StoneShopActivity.class, stoneIntent);
        tapRow(stones, 1); // 青石单人碑, 10 缘宝
        waitFor("tombstone bought", stones::isFinishing);
        assertEquals("更换墓碑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", memorial(id).get("tombstone_id"));
        assertEquals(0, server.store().user(uid).balance);
        // The later tombstone purchase is listed before the earlier scene purchase.
        assertEquals(Arrays.asList("更换墓碑-青石单人碑 10缘宝", "更换背景-湖畔 20缘宝"), spendingInBill(2));
    }
}
