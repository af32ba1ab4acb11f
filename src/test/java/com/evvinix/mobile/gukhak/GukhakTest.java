/*
 * Robolectric tests that walk the 国学 screens as a user would. Each test builds activities, clicks
 * their views, and polls with waitFor until server replies land on the main looper, then checks
 * views, toasts and rows in server.store(). The helpers hold the shared steps: loginNewUser makes
 * a fresh account and returns BaseApplication.uid, media must register a video's length before
 * openCourse starts the player, and layout must run before view holders are read, because rows are
 * bound only after a measure and layout pass. State crosses tests through statics such as PHONES,
 * BaseApplication and JCVideoPlayer, and stopPlayers resets the players after each test.
 */
package com.evvinix.mobile.gukhak;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvinix.mobile.AppTestBase;
import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.Constants;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.gukhak.GXVideoAbstractFragment;
import com.evvinix.mobile.module.gukhak.GukhukListFragment;
import com.evvinix.mobile.module.gukhak.GuoXueVideoActivity;
import com.evvinix.mobile.module.gukhak.TeacherActivity;
import com.evvinix.mobile.module.home.day.GukhakFragment;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 国学 tab, the teacher page, a course video (trial, 缘宝 pay wall, likes), watch-to-earn, the 简介 tab. */
public class GukhakTest extends AppTestBase {
    /**
     * Counts logins across this class so each new account gets its own phone, e.g. the third call
     * formats 3 into "13905000003"; its prefix differs from the one HomeTestBase uses.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();

    @After
    public void stopPlayers() {
        // Stops any player a course test left running, so its playback does not carry into the
        // next test.
        JCVideoPlayer.releaseAllVideos();
        // Drains callbacks the release posted to the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gukhakTabShowsHelpOnceAndAPagePerEntryWhoseTeacherOpensTheTeacherPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // btn_gukhak is a static field of MainActivity; the click switches tabs, and the tab's
        // fragment is then found under the tag "tab" plus the button's id.
        MainActivity.btn_gukhak.performClick();
        GukhakFragment gukhak = (GukhakFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + R.id.btn_gukhak);
        assertNotNull(gukhak);
        // Runs posted work so the first-run help popup is shown before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // BasePopWindow.mInflate is a static field holding a popup's view, read right after the
        // help appears.
        View help = BasePopWindow.mInflate;
        assertTrue("first run shows the help", help.isAttachedToWindow());
        help.findViewById(R.id.btn_i_know).performClick();
        assertFalse(help.isAttachedToWindow());

        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) gukhak.getView().findViewById(R.id.main_vp);
        // The navigation comes from the server, so the pager is polled until it has three pages;
        // index 1 is then checked by its title.
        waitFor("navigation", () -> pager.getAdapter().getCount() == 3);
        assertEquals("儒学", pager.getAdapter().getPageTitle(1));
        // Lays out the screen so the pager makes its page fragments; shownGrid needs one of them
        // to exist with a view.
        layout(main);
        RecyclerView grid = shownGrid(gukhak);
        waitFor("teachers and courses", () -> grid.getAdapter().getItemCount() == 8);
        // A second layout binds rows for the eight items that just arrived; without it
        // findViewHolderForAdapterPosition returns null.
        layout(main);
        assertEquals("王明德", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.txt_name));
        assertEquals("论语·学而篇", text(grid.findViewHolderForAdapterPosition(3).itemView, R.id.txt_title_video));
        // Row 0 is a teacher entry and row 3 a course; clicking the teacher starts TeacherActivity
        // with the id as a String, while openCourse passes course ids as an int.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_container).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
    }

    @Test
    public void teacherPageShowsProfileAndCoursesAndFollowsAndUnfollows() {
        // Follow calls carry the logged-in uid, so the user is made before the page starts.
        String uid = loginNewUser();
        TeacherActivity teacher = start(TeacherActivity.class, new Intent(app(), TeacherActivity.class).putExtra("id", "1"));
        RecyclerView list = (RecyclerView) teacher.findViewById(R.id.swipe_target);
        // Layout runs inside the poll because rows bind only after a layout pass; three rows are
        // expected, the profile in row 0 and a course title in row 2, and the profile keeps its
        // five leading spaces.
        waitFor("teacher's courses and profile", () -> {
            layout(teacher);
            return list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null
                    && "     王明德，国学讲师，研究《论语》二十年。".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txt_teacher_product));
        });
        assertEquals("论语·为政篇", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.txt_gxvideo_recommend_title));

        // The same button toggles: the first click follows and the second unfollows, each checked
        // by toast and by the "gukhak_follows" row keyed uid, colon, teacher id, e.g. "7:1".
        teacher.findViewById(R.id.rbtn_goto_follow).performClick();
        waitFor("follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().table("gukhak_follows").contains(uid + ":1"));
        teacher.findViewById(R.id.rbtn_goto_follow).performClick();
        waitFor("unfollow", () -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store().table("gukhak_follows").contains(uid + ":1"));
    }

    @Test
    public void unboughtCourseStopsAfterSixtySecondsAndThePayWallNeedsBalance() {
        String uid = loginNewUser();
        // The length must be known before the course opens; 120 000 ms is longer than the trial,
        // so playback stops at the trial limit and not at the file's end.
        media("http://app.memorial.example/uploads/video/xueer.mp4", 120_000);
        GuoXueVideoActivity video = openCourse(1);
        View payWall = video.findViewById(R.id.layout_gxvideo_trial);
        // The like count turns "0" once the course detail has loaded; a new user has not bought
        // course 1, so the pay wall is still up.
        waitFor("course detail", () -> "0".equals(text(video.getWindow().getDecorView(), R.id.rb_guoxue_video_like)));
        assertEquals(View.VISIBLE, payWall.getVisibility());

        video.findViewById(R.id.btn_gxvideo_detail_trial).performClick();
        JCVideoPlayer player = (JCVideoPlayer) video.findViewById(R.id.video_guoxue_video_detail);
        // Advances the looper clock 30 s: playback is still on and the wall hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        assertEquals(View.GONE, payWall.getVisibility());
        // 31 more seconds brings the total to 61 s, past the 60-second trial, so the trial ends
        // with a toast and the wall returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("试看已经结束", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, payWall.getVisibility());
        assertTrue(player.currentState != JCVideoPlayer.CURRENT_STATE_PLAYING);

        // The new account has no balance, so the first purchase is refused; crediting 10 covers
        // exactly the 10.0 price the pay dialog shows, and the second purchase goes through and
        // hides the wall.
        pay(video);
        waitFor("refused", () -> "缘宝余额不足".equals(ShadowToast.getTextOfLatestToast()));
        server.store().credit(uid, 10);
        pay(video);
        waitFor("bought", () -> "购买视频成功!".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("full course", () -> payWall.getVisibility() == View.GONE);

        // A like raises the count from "0" to "1" and stores "uid:1" in "gukhak_likes".
        video.findViewById(R.id.rb_guoxue_video_like).performClick();
        waitFor("like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(video.getWindow().getDecorView(), R.id.rb_guoxue_video_like));
        assertTrue(server.store().table("gukhak_likes").contains(uid + ":1"));
    }

    @Test
    public void watchingMostOfACourseEarnsTheCardAndDoesDailyTaskTwo() throws Exception {
        String uid = loginNewUser();
        // Today is built from Constants' date fields, the app's own day, so the seeded sign-ins
        // line up with what the app calls today.
        LocalDate today = LocalDate.of(Constants.mYear, Constants.mMonth, Constants.mDay);
        // i runs 6 down to 0, posting seven sign-ins oldest first, the last one for today itself.
        for (int i = 6; i >= 0; i--) {   // a 7th day in a row: today has a chest
            LocalDate d = today.minusDays(i);
            // Posted straight to the server, so the sign-ins exist without going through
            // SignActivity.
            post("home/sign/appsign", "uid=" + uid + "&year=" + d.getYear() + "&month=" + d.getMonthValue() + "&day=" + d.getDayOfMonth());
        }
        media("http://app.memorial.example/uploads/video/weizheng.mp4", 3_000);
        GuoXueVideoActivity video = openCourse(2);
        waitFor("course detail", () -> "0".equals(text(video.getWindow().getDecorView(), R.id.rb_guoxue_video_like)));
        // Course 2 shows no pay wall, so play starts at once from the player's start button.
        assertEquals(View.GONE, video.findViewById(R.id.layout_gxvideo_trial).getVisibility());
        video.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The reward comes back as an alert dialog, and the server records it as uid:2 in
        // "gukhak_rewards".
        waitFor("reward dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("恭喜您", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(server.store().table("gukhak_rewards").contains(uid + ":2"));
        // Month and day are joined unpadded, e.g. year 2024, month 2, day 10 and uid 7 give
        // "2024-2-10-7haveTask2".
        String key = Constants.mYear + "-" + Constants.mMonth + "-" + Constants.mDay + "-" + uid + "haveTask2";
        // The flag is written after a reply, so it is polled rather than read once.
        waitFor("task 2 flag", () -> SPUtils.getSPUtils().getBoolean(key, false));
    }

    @Test
    public void introTabFollowsTheTeacherAndOpensARelatedCourse() throws Exception {
        String uid = loginNewUser();
        media("http://app.memorial.example/uploads/video/xueer.mp4", 120_000);
        GuoXueVideoActivity video = openCourse(1);
        GXVideoAbstractFragment intro = findFragment(video, GXVideoAbstractFragment.class);
        RecyclerView list = (RecyclerView) intro.getView().findViewById(R.id.swipe_target);
        // Two rows: row 0 is the teacher head with abstract and name, row 1 a related course.
        waitFor("related courses", () -> list.getAdapter().getItemCount() == 2);
        layout(video);
        View head = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("     王明德讲《论语·学而》。", text(head, R.id.tv_guoxue_teacher_abstract));
        assertEquals("王明德", text(head, R.id.name_guoxue_teacher_abstract));

        cutNetwork(); // a follow that fails leaves the button as it was
        head.findViewById(R.id.favour_guoxue_teacher_abstract).performClick();
        waitFor("failed follow", () -> "网络异常，获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        // Layout rebinds the list, and a fresh holder is fetched rather than reusing head.
        layout(video);
        assertFalse(((RadioButton) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.favour_guoxue_teacher_abstract)).isChecked());
        // Restarts the server so the remaining steps reach it again.
        startStubServer();

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favour_guoxue_teacher_abstract).performClick();
        waitFor("follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().table("gukhak_follows").contains(uid + ":1"));
        layout(video);
        // After a successful follow the button reads "取消关注".
        assertEquals("取消关注", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.favour_guoxue_teacher_abstract));

        // Clicking row 1 opens course 2 with an int "id" and finishes the current course activity.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(video).getNextStartedActivity();
        assertEquals(GuoXueVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("id", -1));
        assertTrue(video.isFinishing());
    }

    // ---- helpers ----

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String loginNewUser() {
        // %04d pads the counter to four digits, e.g. 12 gives "13905000012".
        String phone = String.format("1390500%04d", PHONES.incrementAndGet());
        // The account goes straight into the server store with a fixed password, then is logged in
        // through the real LoginActivity form.
        server.store().addUser(phone, "pw123456", "国学学员");
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText("pw123456");
        login.findViewById(R.id.btn_login).performClick();
        // Login completes on a reply, so hasLogin is polled; BaseApplication.uid then holds the
        // new user's id.
        waitFor("login", BaseApplication::hasLogin);
        return BaseApplication.uid;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start and resume, so its views are ready on
        // return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens a course as the course lists do (extra "id" as an int) and lets its tabs be made. */
    static GuoXueVideoActivity openCourse(int id) {
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;   // no Wi-Fi question: it is asked only once per run
        GuoXueVideoActivity video = start(GuoXueVideoActivity.class, new Intent(app(), GuoXueVideoActivity.class).putExtra("id", id));
        // Layout inside the poll lets the pager make its tab fragments; the wait ends once the
        // intro fragment has a view.
        waitFor("tabs", () -> {
            layout(video);
            return findFragment(video, GXVideoAbstractFragment.class) != null;
        });
        return video;
    }

    /** What the host's media player knows of a course's file (its length). */
    private static void media(String url, int durationMs) {
        // The second MediaInfo argument is a 0 ms preparation delay; the entry is keyed by URL, so
        // it must match the file the course detail hands the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    static void pay(GuoXueVideoActivity video) {
        video.findViewById(R.id.btn_gxvideo_detail_pay).performClick();
        // The confirm dialog is the latest one shown; its message fixes the price at 10.0.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您将要消费10.0缘宝", text(dialog.getWindow().getDecorView(), R.id.txt_dialog_msg));
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
    }

    private static void post(String path, String form) throws Exception {
        // Sends a form POST straight to the server, bypassing the app; the body is UTF-8 and any
        // status but 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    static <F extends Fragment> F findFragment(android.support.v4.app.FragmentActivity activity, Class<F> cls) {
        // Returns the first fragment of the class that has a view, or null, so callers can poll on
        // it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The grid of the GukhukListFragment page currently shown in the 国学 tab. */
    private static RecyclerView shownGrid(GukhakFragment gukhak) {
        List<Fragment> pages = gukhak.getChildFragmentManager().getFragments();
        for (Fragment f : pages) {
            // The pager keeps neighbouring pages alive, so the shown one is picked by its
            // user-visible hint; with none the test fails with an AssertionError.
            if (f instanceof GukhukListFragment && f.getView() != null && f.getUserVisibleHint()) {
                return (RecyclerView) f.getView().findViewById(R.id.swipe_target);
            }
        }
        throw new AssertionError("no 国学 page is shown");
    }

    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Measures the window at an exact 1080 x 1920 and lays it out, which makes lists and
        // pagers bind their children; idle then runs work the pass posted.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        // Casts to TextView, so the id must name a TextView or a subclass such as a button.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
