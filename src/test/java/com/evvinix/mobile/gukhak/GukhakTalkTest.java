/*
 * Tests the discussion parts of a course screen and the 一起学 page, using helpers imported from
 * GukhakTest. Here, tab selects a page and returns its list, send posts through the bottom bar and
 * waits for the exact toast, shown lays the screen out and fetches a row by adapter position, and
 * deleteOwn confirms a row's delete dialog. Each test logs in a new user first, and the @After
 * hook releases all video players between tests.
 */
package com.evvinix.mobile.gukhak;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evvinix.mobile.AppTestBase;
import com.evvinix.mobile.R;
import com.evvinix.mobile.module.gukhak.GXTogetherFragment;
import com.evvinix.mobile.module.gukhak.GXVideoQAFragment;
import com.evvinix.mobile.module.gukhak.GXVideoWordFragment;
import com.evvinix.mobile.module.gukhak.GuoXueTogetherActivity;
import com.evvinix.mobile.module.gukhak.GuoXueVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import static com.evvinix.mobile.gukhak.GukhakTest.app;
import static com.evvinix.mobile.gukhak.GukhakTest.layout;
import static com.evvinix.mobile.gukhak.GukhakTest.loginNewUser;
import static com.evvinix.mobile.gukhak.GukhakTest.openCourse;
import static com.evvinix.mobile.gukhak.GukhakTest.start;
import static com.evvinix.mobile.gukhak.GukhakTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's 提问 and 留言 tabs (also after buying the course on its screen), and the 一起学 course page with its feed. */
public class GukhakTalkTest extends AppTestBase {

    @After
    public void stopPlayers() {
        // Releases all players and idles the main looper so their pending work does not reach the
        // next test.
        JCVideoPlayer.releaseAllVideos();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void questionsAreAskedListedNewestFirstAndDeleted() {
        loginNewUser();
        GuoXueVideoActivity video = openCourse(2);
        RecyclerView list = tab(video, 1, GXVideoQAFragment.class);
        // A blank message is refused with 请输入内容! instead of being sent.
        send(video, "  ", "请输入内容!");
        send(video, "学而时习之，习是什么意思？", "提问成功!");
        waitFor("first question", () -> list.getAdapter().getItemCount() == 1);   // its refresh is back before the next
        send(video, "有朋自远方来，朋指谁？", "提问成功!");
        // Waits for the count and for the second row to be laid out, since row views lag behind
        // the adapter.
        waitFor("two questions", () -> list.getAdapter().getItemCount() == 2 && shown(video, list, 1) != null);
        // Newest first: the second question sits at position 0.
        assertEquals("有朋自远方来，朋指谁？", text(shown(video, list, 0), R.id.txt_gxvideo_ask_question));
        assertEquals("学而时习之，习是什么意思？", text(shown(video, list, 1), R.id.txt_gxvideo_ask_question));
        assertEquals("国学学员", text(shown(video, list, 0), R.id.txt_gxvideo_ask_name));

        deleteOwn(shown(video, list, 0));
        // showedToast looks at every toast since the last reset, not only the latest one.
        waitFor("deleted", () -> ShadowToast.showedToast("删除成功!") && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aQuestionAskedAfterBuyingTheCourseOnItsScreenIsListed() {
        // The new user is credited 10 so that buying course 1 can be paid.
        server.store().credit(loginNewUser(), 10);
        GuoXueVideoActivity video = openCourse(1);
        View payWall = video.findViewById(R.id.layout_gxvideo_trial);
        // The like count reading 0 marks the course detail as loaded before paying.
        waitFor("course detail", () -> "0".equals(text(video.getWindow().getDecorView(), R.id.rb_guoxue_video_like)));
        GukhakTest.pay(video);
        // Bought once the success toast has shown and the trial pay wall is hidden.
        waitFor("bought", () -> "购买视频成功!".equals(ShadowToast.getTextOfLatestToast()) && payWall.getVisibility() == View.GONE);
        RecyclerView list = tab(video, 1, GXVideoQAFragment.class);
        send(video, "学而时习之何解？", "提问成功!");
        waitFor("question listed", () -> list.getAdapter().getItemCount() == 1 && shown(video, list, 0) != null);
        assertEquals("学而时习之何解？", text(shown(video, list, 0), R.id.txt_gxvideo_ask_question));
    }

    @Test
    public void commentsArePostedListedAndDeleted() {
        loginNewUser();
        GuoXueVideoActivity video = openCourse(2);
        RecyclerView list = tab(video, 2, GXVideoWordFragment.class);
        // Comment toasts end in a full-width exclamation mark and question toasts in a plain one,
        // and send compares them exactly.
        send(video, "讲得透彻，受益匪浅。", "评论成功！");
        waitFor("comment listed", () -> list.getAdapter().getItemCount() == 1 && shown(video, list, 0) != null);
        assertEquals("讲得透彻，受益匪浅。", text(shown(video, list, 0), R.id.txt_gxvideo_ask_question));

        deleteOwn(shown(video, list, 0));
        // Deleting the only comment leaves the list empty.
        waitFor("deleted", () -> ShadowToast.showedToast("删除成功!") && list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void togetherCourseShowsItsTabsAndFeedAndTakesAPost() {
        loginNewUser();
        GuoXueTogetherActivity together = start(GuoXueTogetherActivity.class,
                new Intent(app(), GuoXueTogetherActivity.class).putExtra("id", 4));
        TabLayout tabs = (TabLayout) together.findViewById(R.id.tab_guoxue_video_detail);
        // Lays the screen out on every poll until the feed fragment can be found.
        waitFor("feed page", () -> {
            layout(together);
            return GukhakTest.findFragment(together, GXTogetherFragment.class) != null;
        });
        assertEquals(3, tabs.getTabCount());
        assertEquals("课程", tabs.getTabAt(0).getText().toString());
        assertEquals("留言", tabs.getTabAt(2).getText().toString());
        assertEquals(View.VISIBLE, together.findViewById(R.id.panel_together).getVisibility());
        RecyclerView feed = (RecyclerView) GukhakTest.findFragment(together, GXTogetherFragment.class).getView().findViewById(R.id.swipe_target);
        waitFor("course intro", () -> shown(together, feed, 0) != null);
        // Row 0 of the feed is the course introduction.
        assertEquals("与老师一起学宋词。", text(shown(together, feed, 0), R.id.txt_product));

        ((EditText) together.findViewById(R.id.edit_gxvideo_together_message)).setText("寻寻觅觅，冷冷清清。");
        together.findViewById(R.id.ib_gxvideo_together_send).performClick();
        // The new post appears after the introduction, at row 1.
        waitFor("post in the feed", () -> shown(together, feed, 1) != null);
        assertEquals("寻寻觅觅，冷冷清清。", text(shown(together, feed, 1), R.id.txt_words_together));
        assertEquals("国学学员", text(shown(together, feed, 1), R.id.txt_name_together));
    }

    // ---- helpers ----

    /** Selects a tab of the course page and returns the list of its page once that is made. */
    private static RecyclerView tab(GuoXueVideoActivity video, int index, Class<? extends android.support.v4.app.Fragment> page) {
        ((TabLayout) video.findViewById(R.id.tab_guoxue_video_detail)).getTabAt(index).select();
        // Lays the screen out on every poll until the selected page's fragment can be found.
        waitFor("tab " + index, () -> {
            layout(video);
            return GukhakTest.findFragment(video, page) != null;
        });
        return (RecyclerView) GukhakTest.findFragment(video, page).getView().findViewById(R.id.swipe_target);
    }

    /** Types into the bottom input bar, sends, and waits for the toast. */
    private static void send(GuoXueVideoActivity video, String message, String toast) {
        ((EditText) video.findViewById(R.id.edit_gxvideo_ask_message)).setText(message);
        video.findViewById(R.id.ib_gxvideo_ask_send).performClick();
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // Clears toasts so a later send waiting for the same text cannot match this one; two
        // questions in a row both end in 提问成功!.
        ShadowToast.reset();
    }

    /** The row at position as laid out on screen, null while it is not. */
    private static View shown(android.app.Activity activity, RecyclerView list, int position) {
        // Laid out first so a holder for position can exist.
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps the delete mark of one's own row and confirms. */
    private static void deleteOwn(View row) {
        View delete = row.findViewById(R.id.img_delete_comment);
        // The delete mark must be visible on the row before it is tapped.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The tap shows a confirmation dialog, and its sure button carries out the delete.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
    }
}
