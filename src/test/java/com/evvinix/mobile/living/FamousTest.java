/*
 * Follows a famous-person memorial from its cover screen into its archive book and then its
 * worship screen. At each hop it checks that the intent extras carry the cemetery and departed ids
 * forward. The worship screen's controller is kept in a local so it can be handed to tapKeepsPlace
 * at the end. Before login an offering button only shows a toast. After login and a credit of 20,
 * the shop intent is checked and used for a purchase.
 */
package com.evvinix.mobile.living;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.archive.fragment.ArchivesHomeFragment;
import com.evvinix.mobile.module.famoushouse.FamousArchivesHomeActivity;
import com.evvinix.mobile.module.famoushouse.FamousWorshipActivity;
import com.evvinix.mobile.module.famoushouse.RecordFamousActivity;
import com.evvinix.mobile.module.worship.WorshipShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FamousTest extends LivingTestBase {

    @Test
    public void coverOpensTheBookInPublicModeAndItsWorship() {
        // As RecommendFamousFragment (recommend tab) starts the cover.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordFamousActivity.class);
        intent.putExtra("cemetery_id", "9001");
        intent.putExtra("departed_id", "90010");
        intent.putExtra("head_portrait", "http://app.memorial.example/uploads/famous/9001.png");
        RecordFamousActivity cover = start(RecordFamousActivity.class, intent);

        // next() reads the intent Robolectric recorded instead of launching it, so the test starts
        // the book screen itself from that intent.
        click(cover, R.id.img_gif_1);
        Intent bookIntent = next(cover);
        assertEquals(FamousArchivesHomeActivity.class.getName(), bookIntent.getComponent().getClassName());
        assertEquals("90010", bookIntent.getStringExtra("departed_id"));
        FamousArchivesHomeActivity book = start(FamousArchivesHomeActivity.class, bookIntent);
        // The book's content fragment sits in layout_fragment, and its arguments show that
        // cemetery_id 9001 reached it and that it opens in public mode.
        Fragment home = book.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        assertTrue(home instanceof ArchivesHomeFragment);
        assertEquals("public", home.getArguments().getString("start_mode"));
        assertEquals("9001", home.getArguments().getString("cemetery_id"));

        click(book, R.id.btn_worship);
        Intent worshipIntent = next(book);
        assertEquals(FamousWorshipActivity.class.getName(), worshipIntent.getComponent().getClassName());
        // Built through a controller rather than start(), because the controller is needed again
        // by tapKeepsPlace at the end of the test.
        ActivityController<FamousWorshipActivity> ctl = Robolectric.buildActivity(FamousWorshipActivity.class, worshipIntent).setup();
        FamousWorshipActivity worship = ctl.get();
        assertEquals("9001", worship.cemetery_id);

        // No uid is set yet, since LivingTestBase clears it before each test, so the flower button
        // is refused with a toast and next() returns null.
        click(worship, R.id.btn_flower);
        assertEquals("请先登录哟", ShadowToast.getTextOfLatestToast());
        assertNull(next(worship));

        // The same worship activity, not rebuilt, sees the uid that login sets, as the next click
        // shows.
        String uid = login("13900000831");
        click(worship, R.id.btn_gongpin);
        Intent shop = next(worship);
        assertEquals(WorshipShopActivity.class.getName(), shop.getComponent().getClassName());
        // The int extra 生活馆 is 3 from this screen, against 1 from the living hall's worship room
        // in LivingVisitTest, whose url ends in jilist2new rather than jilist1.
        assertEquals(3, shop.getIntExtra("生活馆", 0));
        assertEquals("9001", shop.getStringExtra("cemetery_id"));
        assertTrue(shop.getStringExtra("url").endsWith("home/offer/jilist1"));

        // The balance is credited only now, after the shop intent was read, so the purchase below
        // has 20 to spend.
        server.store().credit(uid, 20);
        buyFirstOffering(shop);
        tapKeepsPlace(ctl, worship.vdhRangeLayout);
    }
}
