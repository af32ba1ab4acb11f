/*
 * Drives MainActivity's recommend tab against the server store: memorials and living halls are
 * collected and opened from their lists, the event and famous pages each refresh their own list,
 * search finds results, and a scanned QR image either opens a memorial or shows its text.
 * recommendTab starts a new MainActivity each time, and page switches the tab's ViewPager and
 * finds that position's child fragment by class name. The scan tests set a system property to a
 * generated QR image before ScanActivity starts, and noCameraFrame clears it after each test.
 */
package com.evvinix.mobile.pray;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.module.scan.ScanActivity;
import com.evvinix.mobile.module.search.SearchActivity;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendTest extends PrayTestBase {

    /**
     * Runs after every test, so a QR image path set by a scan test cannot carry over into the next
     * one.
     */
    @After
    public void noCameraFrame() {
        System.clearProperty(CaptureFragment.FRAME_PROPERTY);
    }

    private static MainActivity recommendTab() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // The recommend tab is reached through img_change and then btn_recommend.
        main.findViewById(R.id.img_change).performClick();
        main.findViewById(R.id.btn_recommend).performClick();
        return main;
    }

    private static Fragment tab(MainActivity main) {
        // The tag is built from btn_recommend's resource id, so it has to match the tag
        // MainActivity gives its tab fragment.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + R.id.btn_recommend);
    }

    /** The list of the recommend page at position (0 纪念馆 .. 3 名人馆). */
    private static RecyclerView page(MainActivity main, int position) {
        ViewPager pager = (ViewPager) tab(main).getView().findViewById(R.id.main_vp);
        pager.setCurrentItem(position);
        settle();
        // Several pages can be attached at once, so only added fragments with a view whose class
        // maps to the asked position are kept; get throws NoSuchElementException if none does.
        Fragment page = tab(main).getChildFragmentManager().getFragments().stream()
                .filter(f -> f.isAdded() && f.getView() != null && positionOf(f) == position).findFirst().get();
        return (RecyclerView) page.getView().findViewById(R.id.swipe_target);
    }

    private static int positionOf(Fragment f) {
        String[] names = {"RecommendMemorialFragment", "RecommendLivingFragment", "RecommendEventFragment", "RecommendFamousFragment"};
        // Unknown classes map to -1, which matches no position, so page filters them out;
        // RecommendEventFragment maps to 2.
        return java.util.Arrays.asList(names).indexOf(f.getClass().getSimpleName());
    }

    /** Memorials grid; collect needs a login (the code's toast), then is kept; a card opens RecordActivity. */
    @Test
    public void memorialsCollectAndOpen() {
        // Two departed, so the RecordActivity extras checked at the end expect single_double 2 and
        // departed_id2 of id times ten plus 2.
        int id = memorial("0", "推荐纪念馆", 2);
        MainActivity guest = recommendTab();
        RecyclerView list = page(guest, 0);
        waitForRows(list, 1);
        row(list, 0).findViewById(R.id.rb_item_recommend_memo_collected).performClick();
        // The guest toast is checked straight after the click with no wait, so it appears before
        // any request is made.
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());

        String uid = login("收藏人");
        // A new MainActivity is started after logging in, so the tab is built with the user's uid.
        MainActivity main = recommendTab();
        RecyclerView mine = page(main, 0);
        waitForRows(mine, 1);
        row(mine, 0).findViewById(R.id.rb_item_recommend_memo_collected).performClick();
        waitFor("collected", () -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // cemetery_id is compared as strings, so the check holds whether the store kept it as a
        // number or as text.
        assertTrue(server.store().<java.util.Map<String, Object>>table("personal_follows").stream()
                .anyMatch(f -> uid.equals(f.get("uid")) && String.valueOf(id).equals(String.valueOf(f.get("cemetery_id")))));

        row(mine, 0).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // screen can be read only once.
        Intent record = shadowOf(main).getNextStartedActivity();
        assertEquals("com.evvinix.mobile.module.record.RecordActivity", record.getComponent().getClassName());
        assertEquals(String.valueOf(id), record.getStringExtra("cemetery_id"));
        assertEquals(2, record.getIntExtra("single_double", 0));
        assertEquals(String.valueOf(id * 10 + 2), record.getStringExtra("departed_id2"));
    }

    /** Living halls list; collect (xing2) is kept for the user; a row opens LivingActivity with its ids. */
    @Test
    public void livingHallsCollectAndOpen() {
        String uid = login("生活馆收藏人");
        int memo = memorial(uid, "生活馆的纪念馆", 2);
        // The LivingActivity extras checked below carry memo's ids as well as the hall's own id.
        long museum = livingHall(uid, "推荐生活馆", 1, memo);

        MainActivity main = recommendTab();
        RecyclerView list = page(main, 1);
        waitForRows(list, 1);
        row(list, 0).findViewById(R.id.layout_star).performClick();
        waitFor("collected", () -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Integer.valueOf(3).equals matches only a stored Integer, not a Long or a string; museum
        // is compared as a string because livingHall returns a long.
        assertTrue(server.store().<java.util.Map<String, Object>>table("personal_follows").stream()
                .anyMatch(f -> uid.equals(f.get("uid")) && Integer.valueOf(3).equals(f.get("type"))
                        && String.valueOf(museum).equals(String.valueOf(f.get("museum_id")))));

        row(list, 0).performClick();
        Intent living = shadowOf(main).getNextStartedActivity();
        assertEquals("com.evvinix.mobile.module.livinghousenew.LivingActivity", living.getComponent().getClassName());
        assertEquals(String.valueOf(museum), living.getStringExtra("museum_id"));
        assertEquals(String.valueOf(memo), living.getStringExtra("cemetery_id"));
        assertEquals(2, living.getIntExtra("single_double", 0));
        assertEquals(String.valueOf(memo * 10 + 2), living.getStringExtra("departed_id2"));
    }

    /** Tells whether the list's adapter has been told to redraw since this call. */
    private static AtomicBoolean redrawn(RecyclerView list) {
        // Only onChanged is overridden, so range notifications such as notifyItemChanged leave the
        // flag unset; only a whole-list change sets it.
        AtomicBoolean changed = new AtomicBoolean();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed.set(true);
            }
        });
        return changed;
    }

    /** The event and famous tabs each redraw their own list (instance adapter) and open their halls. */
    @Test
    public void eventAndFamousTabsShowTheirOwnLists() {
        MainActivity main = recommendTab();
        RecyclerView events = page(main, 2);
        RecyclerView famous = page(main, 3);
        // Both pages are fetched before waiting, so both fragments and their lists exist at the
        // same time.
        waitForRows(events, 2);
        waitForRows(famous, 3);
        // No rows are added in this test, so these counts and the ids 9001 and 9101 come from data
        // already in the server store.
        assertEquals(2, events.getAdapter().getItemCount());
        assertEquals(3, famous.getAdapter().getItemCount());
        // Refreshing each list must redraw that list, not whichever tab was built last.
        AtomicBoolean eventsRedrawn = redrawn(events);
        // Observers are attached after the first load, so only the refreshes below can set the
        // flags.
        AtomicBoolean famousRedrawn = redrawn(famous);
        ((SwipeToLoadLayout) events.getParent()).setRefreshing(true);
        ((SwipeToLoadLayout) famous.getParent()).setRefreshing(true);
        // Each flag belongs to one list's adapter, so both being set shows that each refresh
        // reached its own list.
        waitFor("both lists redrawn", () -> eventsRedrawn.get() && famousRedrawn.get());
        // Famous is clicked and read before events; since each read pops the queue, clicks and
        // reads have to stay paired in this order.
        row(famous, 0).performClick();
        Intent f = shadowOf(main).getNextStartedActivity();
        assertEquals("com.evvinix.mobile.module.famoushouse.RecordFamousActivity", f.getComponent().getClassName());
        assertEquals("9001", f.getStringExtra("cemetery_id"));
        row(events, 0).performClick();
        Intent e = shadowOf(main).getNextStartedActivity();
        assertEquals("com.evvinix.mobile.module.eventhouse.EventActivity", e.getComponent().getClassName());
        assertEquals("9101", e.getStringExtra("cemetery_id"));
    }

    /** Search from the tab's bar; an empty keyword gives the code's toast; results open their screens. */
    @Test
    public void searchFindsMemorialsAndHalls() {
        memorial("0", "搜索纪念馆甲", 1);
        MainActivity main = recommendTab();
        // Robolectric records the started intent instead of launching it, so the test builds
        // SearchActivity from it.
        tab(main).getView().findViewById(R.id.txt_bar_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = start(SearchActivity.class, open);
        search.findViewById(R.id.txt_bar_right).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.edit_bar_search)).setText("纪念馆");
        search.findViewById(R.id.txt_bar_right).performClick();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycler_search_result);
        // Waits for at least eight items before laying out, so row 1 has a bound view when it is
        // clicked.
        waitFor("results", () -> list.getAdapter().getItemCount() >= 2 + 6);
        waitForRows(list, 8);
        // A memorial search result opens RecordFamousActivity, not the RecordActivity that the
        // memorial list opens.
        row(list, 1).findViewById(R.id.layout_search_result_memorial).performClick();
        assertEquals("com.evvinix.mobile.module.famoushouse.RecordFamousActivity",
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    private static String qrFile(String text) throws Exception {
        Bitmap qr = CodeUtils.createImage(text, 300, 300, null);
        File f = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument 100 has no effect and the decoded pixels
            // match the encoded code.
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** A memorial's QR code (decoded by zxing from the camera stand-in's frame) collects it and opens RecordActivity. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanMemorialCode() throws Exception {
        int id = memorial("0", "扫码纪念馆", 1);
        // Logging in first lets the collect that follows the scan be recorded against uid in
        // personal_follows.
        String uid = login("扫码人");
        // Set before ScanActivity starts; noCameraFrame removes it after the test.
        System.setProperty(CaptureFragment.FRAME_PROPERTY, qrFile("http://www.memorial.example/qr?cemeteryid=" + id));
        MainActivity main = recommendTab();
        tab(main).getView().findViewById(R.id.ib_bar_right).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), open.getComponent().getClassName());
        ScanActivity scan = start(ScanActivity.class, open);
        waitFor("memorial opened", scan::isFinishing);
        Intent record = shadowOf(scan).getNextStartedActivity();
        assertEquals("com.evvinix.mobile.module.record.RecordActivity", record.getComponent().getClassName());
        assertEquals(String.valueOf(id), record.getStringExtra("cemetery_id"));
        // With one departed, the first departed id is id times ten plus 1.
        assertEquals(String.valueOf(id * 10 + 1), record.getStringExtra("departed_id1"));
        assertTrue(server.store().<java.util.Map<String, Object>>table("personal_follows").stream()
                .anyMatch(f -> uid.equals(f.get("uid")) && String.valueOf(id).equals(String.valueOf(f.get("cemetery_id")))));
    }

    /** A code without a memorial id shows its raw text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanOtherCodeShowsText() throws Exception {
        System.setProperty(CaptureFragment.FRAME_PROPERTY, qrFile("你好，世界"));
        ScanActivity scan = start(ScanActivity.class, intent(ScanActivity.class));
        // The dialog can appear only after the decode, so the test waits until the latest dialog
        // exists and is showing.
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // android.R.id.message is the message view of the platform AlertDialog, where the raw
        // scanned text appears.
        android.widget.TextView message = (android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("你好，世界", message.getText().toString());
    }
}
