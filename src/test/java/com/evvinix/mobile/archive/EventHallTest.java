/*
 * Drives an event memorial hall end to end through its real screens: openEventHall goes from
 * search to the hall, entry opens one popup entry, and each test then follows the started Intent
 * with next or with its own ActivityController. Screens are built by Robolectric and fed by the
 * test server's store, so assertions on loaded content wait with waitFor until the answers have
 * arrived. Store tables are also read and filled directly, to count messages, seed comments or
 * check a stored offering. Dialog buttons are found by their text through a depth-first search of
 * the dialog's views.
 */
package com.evvinix.mobile.archive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.worship.views.VDHLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An event hall found by search, with its introduction, albums, articles, guestbook and altar. */
public class EventHallTest extends ArchiveTestBase {

    /**
     * Must equal the search row's title exactly, and it is also the title asserted on the hall
     * once opened.
     */
    private static final String HALL = "汶川地震遇难同胞纪念馆";

    /** The event hall as the search screen opens it. */
    private static Activity openEventHall() {
        Activity search = start(screen("search.SearchActivity"),
                new Intent(RuntimeEnvironment.getApplication(), screen("search.SearchActivity")));
        type(search, R.id.edit_bar_search, "汶川");
        search.findViewById(R.id.txt_bar_right).performClick();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_search_result);
        // A one-element array because the polling lambda can only capture effectively final
        // locals, yet must hand the found row back.
        View[] row = new View[1];
        waitFor("search result", () -> {
            // Measured and laid out on every poll: rows arrive only after the search answer, and
            // the RecyclerView only has children once laid out at a size.
            results.measure(0, 0);
            results.layout(0, 0, 1000, 2000);
            // Scans every child, so a later match would replace an earlier one; children without
            // the memorial title view are passed over by the null check.
            for (int i = 0; i < results.getChildCount(); i++) {
                TextView title = (TextView) results.getChildAt(i).findViewById(R.id.txt_item_search_result_memorial_title);
                if (title != null && HALL.equals(title.getText().toString())) {
                    row[0] = results.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.layout_search_result_memorial).performClick();
        // The row's tap only queues the Intent; next checks that it names EventActivity and builds
        // that screen from it.
        return next(search, "EventActivity");
    }

    /** Taps the dragon, then one entry of the popup; returns the Intent it starts. */
    private static Intent entry(Activity hall, int id) {
        hall.findViewById(R.id.img_dragon_event).performClick();
        // The popup's views are reached through the static BasePopWindow.mInflate, which holds the
        // content of the popup the dragon tap just showed.
        BasePopWindow.mInflate.findViewById(id).performClick();
        // peek leaves the Intent queued, so callers can still take it with next; onlineWorship
        // instead builds its screen from the returned Intent.
        return shadowOf(hall).peekNextStartedActivity();
    }

    private static void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The hall shows its number and founding day; 介绍 shows the introduction. */
    @Test
    public void entranceAndIntroduction() {
        Activity hall = openEventHall();
        assertEquals(HALL, text(v(hall), R.id.txt_title_eventActivity));
        // Polled rather than asserted at once; 9101 is the hall number that onlineWorship later
        // expects stored with the offering.
        waitFor("founding day", () -> text(v(hall), R.id.txt_time_eventActivity).equals("本馆馆号:9101本馆由1001于2018-05-12创建"));

        entry(hall, R.id.txt_eventIntroduct_eventActivity);
        Activity intro = next(hall, "IntroductActivity");
        WebView web = (WebView) intro.findViewById(R.id.webview_introduct);
        // The introduction is loaded as data with a base URL, so the shadow's record of that call
        // is polled until it exists.
        waitFor("introduction", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("8.0级特大地震"));
    }

    /** The hall's albums and an album's photos; a tap shows the photo large. */
    @Test
    public void eventAlbums() {
        Activity hall = openEventHall();
        entry(hall, R.id.txt_photos_eventActivity);
        Activity albums = next(hall, "EventAlbumActivity");
        // rows waits until the adapter count and the laid-out children both equal 2.
        RecyclerView list = rows(v(albums), 2);
        assertEquals("映秀旧址", text(list.getChildAt(0), R.id.txt_albumName_item_photo));
        list.getChildAt(0).performClick();
        Activity photos = next(albums, "EventPhotoActivity");
        // Tapping the second photo is expected to make the large photo view visible.
        rows(v(photos), 2).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, photos.findViewById(R.id.img_photo_item).getVisibility());
    }

    /** An article is read, its comments listed, and a logged-in user posts one. */
    @Test
    public void articleComments() {
        // Clears the login so the first comment tap is refused with a toast instead of opening the
        // input popup.
        BaseApplication.clearUid();
        Activity hall = openEventHall();
        entry(hall, R.id.txt_memoryArticle_eventActivity);
        Activity articles = next(hall, "MemoryArticleActivity");
        RecyclerView list = rows(v(articles), 2);
        assertEquals("写给汶川的信", text(list.getChildAt(0), R.id.tv_title_itemArticle));
        list.getChildAt(0).performClick();
        Activity detail = next(articles, "ArticleDetailActivityRecycler");
        rows(v(detail), 2); // the article and the 评论 header, no comments yet
        // Row 0 of the detail list is the article's WebView itself, so its loaded data holds the
        // article text.
        WebView web = (WebView) list(v(detail)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("我们从未忘记"));

        detail.findViewById(R.id.txt_bar_right).performClick();
        assertEquals("未登录,请登录后评论", ShadowToast.getTextOfLatestToast());

        // Logs in while the detail screen stays open; the next tap on the same button then opens
        // the comment popup.
        loginNewUser("怀念者");
        detail.findViewById(R.id.txt_bar_right).performClick();
        type(BasePopWindow.mInflate, R.id.et_conment_article, "永远怀念");
        BasePopWindow.mInflate.findViewById(R.id.tv_submit_aticle_comment).performClick();
        waitToast("评论成功!");
        RecyclerView comments = rows(v(detail), 3);
        // The new comment is the third row, after the article and the header, shown as nickname,
        // colon, text.
        assertEquals("怀念者:永远怀念", text(comments.getChildAt(2), R.id.tv_title_itemArticle));

        // Over a page of comments (10 a page): pulling up loads the next page.
        String aid = detail.getIntent().getStringExtra("aid");
        for (int i = 0; i < 10; i++) {
            server.store().table("event_comments").add(Reply.obj("aid", aid, "name", "来客", "cont", "第" + i + "条", "addtime", "2026-12-18 09:00:00"));
        }
        SwipeToLoadLayout pull = detail.findViewById(R.id.swipeToLoadLayout);
        pull.setRefreshing(true);
        // With 11 comments stored, a refresh shows the first page of 10 plus the article and the
        // header: 12 rows.
        waitFor("first page", () -> list(v(detail)).getAdapter().getItemCount() == 12);
        pull.setLoadingMore(true);
        // Loading more fetches page 2, holding only the eleventh comment: 13 rows.
        waitFor("second page", () -> list(v(detail)).getAdapter().getItemCount() == 13);
    }

    /** The remembrance guestbook lists messages; a logged-in user posts one. */
    @Test
    public void remembranceGuestbook() {
        loginNewUser("追思人");
        Activity hall = openEventHall();
        entry(hall, R.id.txt_thinkWord_eventActivity);
        Activity words = next(hall, "EventLeaveWordActivity");
        // Counted before posting, since the table may already hold messages; the list must then
        // show exactly one more.
        int before = server.store().table("event_messages").size();
        words.findViewById(R.id.txt_bar_right).performClick();
        type(BasePopWindow.mInflate, R.id.et_conment_article, "同胞安息");
        BasePopWindow.mInflate.findViewById(R.id.tv_submit_aticle_comment).performClick();
        waitToast("留言成功");
        RecyclerView list = rows(v(words), before + 1);
        // The new message is expected at the top, in row 0.
        assertEquals("追思人:同胞安息", text(list.getChildAt(0), R.id.tv_title_itemArticle));
    }

    /** An offering bought in the shop stands on the altar and keeps its place when tapped; bow and music. */
    @Test
    public void onlineWorship() {
        String uid = loginNewUser("祭拜者");
        // Credit for the new user, so the purchase in the shop can be paid.
        server.store().credit(uid, 20);
        Activity hall = openEventHall();
        Intent worshipIntent = entry(hall, R.id.txt_worshipOnline_eventActivity);
        // Built through its controller so the screen can be paused and resumed when the shop is
        // done.
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(screen("eventhouse.EventWorshipActivity"), worshipIntent).setup();
        Activity worship = ctl.get();

        worship.findViewById(R.id.btn_flower).performClick();
        Intent shopIntent = shadowOf(worship).getNextStartedActivity();
        assertEquals("http://app.memorial-hall.example/home/offer/jilist2", shopIntent.getStringExtra("url"));
        buyFirstOffering(shopIntent);

        // Pausing and resuming stands for coming back from the shop; afterwards the altar is
        // expected to hold the one bought offering.
        ctl.pause().resume();
        VDHLayout altar = (VDHLayout) worship.findViewById(R.id.drag_image);
        waitFor("offering on the altar", () -> altar.getChildCount() == 1);
        List<Map<String, Object>> boxes = server.store().table("worship_boxes");
        // The latest stored worship box must carry 9101, the number shown on the hall's entrance.
        assertEquals("9101", boxes.get(boxes.size() - 1).get("museum_id"));
        tapKeepsPlace(ctl, altar);

        worship.findViewById(R.id.btn_worship).performClick();
        // The sex dialog is polled for, since button returns null until a dialog with a 男 button
        // exists.
        waitFor("sex dialog", () -> button(ShadowDialog.getLatestDialog(), "男") != null);
        button(ShadowDialog.getLatestDialog(), "男").performClick();
        // Once the bow is chosen, the radio group is expected to be hidden.
        assertEquals(View.GONE, worship.findViewById(R.id.main_radioGroup).getVisibility());

        worship.findViewById(R.id.btn_music).performClick();
        waitFor("music list", () -> button(ShadowDialog.getLatestDialog(), "思念") != null);
        button(ShadowDialog.getLatestDialog(), "思念").performClick();
        // Choosing a track is expected to bind a service on the application, seen as at least one
        // bound connection.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size() > 0);
    }

    private static Button button(Dialog dialog, String text) {
        // Null while there is no dialog yet, so callers can poll with it.
        return dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first over the view tree; returns the first Button, in child order, whose text equals
     * text exactly, else null.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = find(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
