/*
 * Drives the moments timeline end to end under Robolectric against a local HTTP server. Each test
 * logs in a new user with login, then either seeds server rows with post or goes through the add
 * flows, opens the launcher's timeline with openTimeline, and polls rowTexts through waitFor until
 * the expected text appears. Screens are chained by startNext, which builds the next activity from
 * the intent the previous one started. Results are carried back by hand with receiveResult. Device
 * media comes from MediaRows, registered under the media authority, and from Robolectric's
 * metadata-retriever and extractor shadows, plus a system property for the recorder that the
 * @After method removes.
 */
package com.evvinix.mobile.moments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.moments.CreateVideoActivity;
import com.evvinix.mobile.module.moments.EditVideoActivity;
import com.evvinix.mobile.module.moments.MomentAddArticle;
import com.evvinix.mobile.module.moments.MomentAlbumCreate;
import com.evvinix.mobile.module.moments.MomentAlbumDetail;
import com.evvinix.mobile.module.moments.MomentAlbumSelect;
import com.evvinix.mobile.module.moments.MomentArticleDetail;
import com.evvinix.mobile.module.moments.MomentPhotoViewer;
import com.evvinix.mobile.module.moments.PlayVideoActivity;
import com.evvinix.mobile.module.moments.PreviewVideoActivity;
import com.evvinix.mobile.module.moments.SelectorActivity;
import com.evvinix.mobile.utils.imgselector.view.ImageSelectorActivity;
import com.evvinix.mobile.view.CommonVideoView;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 血脉 tab: timeline, posting text/photos/video, opening and deleting entries, playing a video. */
public class MomentsTest extends MomentsTestBase {

    /**
     * Runs after every test, because a system property set by postVideo stays in the JVM and would
     * otherwise still be set when a later test opens the recorder.
     */
    @After
    public void noCamera() {
        System.clearProperty(MediaRecorderActivity.CAMERA_PROPERTY);
    }

    /** Rows of each kind, newest first, a page of 10 then the rest on load-more, the date header. */
    @Test
    public void timelineShowsKindsAndPages() throws Exception {
        String uid = login("李四");
        // The texts are posted before the album and the video, so those two are the newest rows.
        // Newest first, the first page of 10 holds the video, the album and texts 12 down to 5.
        // That is why text 1 is absent until load-more.
        for (int i = 1; i <= 12; i++) {
            post("home/friend/insertarticle", "uid", uid, "content", "第" + i + "条");
        }
        // One img_url value carries both image paths joined by a caret, so a single album row is
        // created with two photos.
        post("home/friend/insertimgurls", "uid", uid, "album_name", "家谱照片", "img_url", "/upload/a1.jpg^/upload/a2.jpg");
        post("home/friend/insertvideo", "uid", uid, "url_video", "/upload/v1.mp4", "img_url", "/upload/v1.jpg", "video_name", "清明");

        openTimeline();
        // Waits on the video title because the page arrives asynchronously and the video is the
        // newest row, so its presence means the first page is bound.
        waitFor("first page", () -> rowTexts().contains("清明"));
        assertTrue(rowTexts().contains("家谱照片"));
        assertTrue(rowTexts().contains("第12条"));
        assertFalse(rowTexts().contains("第1条"));
        // Exactly ten items confirms the page size. The eleventh through fourteenth rows must not
        // be in the adapter yet.
        assertEquals(10, rows().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, timeline.getView().findViewById(R.id.layout_moment_time_flag).getVisibility());

        // Calls the fragment's load-more hook directly instead of scrolling. The four remaining
        // texts (4 down to 1) are appended, so the count becomes 10 + 4 = 14.
        timeline.onLoadMore();
        waitFor("second page", () -> rowTexts().contains("第1条"));
        assertEquals(14, rows().getAdapter().getItemCount());
    }

    /** The guide row first, then a text moment posted from the "+" popup shows in the timeline. */
    @Test
    public void postTextMoment() {
        // The new user has posted nothing, so the timeline starts empty apart from the guide row.
        login("王五");
        openTimeline();
        waitFor("guide row", () -> rowTexts().contains("欢迎使用时光轴，点击右上角“+”添加内容"));

        addMoment(R.id.btn_pop_add_article);
        MomentAddArticle add = startNext(main, MomentAddArticle.class);
        // The first submit happens before any text is typed and must only raise the empty-content
        // toast, leaving the screen open for the second attempt.
        add.findViewById(R.id.txt_bar_right).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.input_moment_article)).setText("今天给祖父扫墓");
        add.findViewById(R.id.txt_bar_right).performClick();
        // The add screen finishing is the sign that the server accepted the post. The success
        // toast is checked only after that.
        waitFor("posted", add::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // the broadcast refreshes the timeline through MainActivity's receiver
        waitFor("timeline refreshed", () -> rowTexts().contains("今天给祖父扫墓"));
    }

    /** Logged out, "+" only asks for a login. */
    @Test
    public void addNeedsLogin() {
        // Cleared before openTimeline so the launcher starts with no logged-in uid. This test
        // makes no login call.
        com.evvinix.mobile.base.BaseApplication.clearUid();
        openTimeline();
        // Taps '+' directly instead of using addMoment, because no popup is expected here, only
        // the login-required toast.
        timeline.getView().findViewById(R.id.ib_bar_right).performClick();
        assertEquals("请先登录后再进行操作", ShadowToast.getTextOfLatestToast());
    }

    /** Pick a device image, name the album, publish: each image is uploaded and the album shows. */
    @Test
    public void postPhotos() throws Exception {
        String uid = login("赵六");
        // The selector lists this path from MediaRows. The file helper gives it a unique name
        // under the app's external files dir.
        File image = file("family.jpg", new byte[]{1, 2, 3, 4});
        // Registers MediaRows under the media authority, so MediaStore image queries return
        // exactly this one path and video queries return no rows.
        ShadowContentResolver.registerProviderInternal("media", new MediaRows(image.getAbsolutePath(), null));
        // Granted before the timeline opens so the image selector can read the media list without
        // a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openTimeline();

        addMoment(R.id.btn_pop_add_album);
        // Only peeked, so startNext below can still consume the same intent. The peeked intent is
        // kept as the request that receiveResult answers.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        ImageSelectorActivity selector = startNext(main, ImageSelectorActivity.class);
        RecyclerView grid = (RecyclerView) selector.findViewById(R.id.rv_image_selector);
        // Forces a measure and layout so the adapter's items are bound as child views before
        // getChildAt is used.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getAdapter().getItemCount()); // 拍照 + the image
        // Child 0 is the camera tile counted in the adapter's two items. Child 1 is the device
        // image that gets selected.
        grid.getChildAt(1).performClick();
        selector.findViewById(R.id.txt_bar_right).performClick();
        assertTrue(selector.isFinishing());
        // Hands the selector's result intent to the launcher by hand, because each activity here
        // is built separately and Robolectric does not route the result between them.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());

        MomentAlbumCreate create = startNext(main, MomentAlbumCreate.class);
        // The album: a new one made in MomentAlbumSelect, then picked there.
        create.findViewById(R.id.txt_select_album).performClick();
        Intent choose = shadowOf(create).peekNextStartedActivityForResult().intent;
        MomentAlbumSelect select = startNext(create, MomentAlbumSelect.class);
        // The bar's right text on the album list opens the new-album dialog whose input and
        // confirm button are used below.
        select.findViewById(R.id.txt_bar_right).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_dialog_content)).setText("老宅");
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
        waitFor("album made", () -> "相册创建成功".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView albums = (RecyclerView) select.findViewById(R.id.swipe_target);
        // Reloads page 1 so the album just created appears in the list before the first row is
        // tapped.
        select.getDataByPage(1);
        waitFor("album listed", () -> albums.getAdapter().getItemCount() == 1);
        albums.measure(0, 0);
        albums.layout(0, 0, 1080, 1920);
        albums.getChildAt(0).performClick();
        // Returns the chosen album to the create screen in the same way the image result was
        // returned to the launcher.
        shadowOf(create).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("老宅", ((EditText) create.findViewById(R.id.input_moment_album_name)).getText().toString());
        create.findViewById(R.id.txt_bar_right).performClick();
        // Checks the whole toast history rather than only the latest toast, since the album toast
        // may already be replaced.
        waitFor("album posted", () -> ShadowToast.showedToast("照片添加成功"));   // "图片上传成功" may come after it
        waitFor("timeline refreshed", () -> rowTexts().contains("老宅"));
        // Queries the server directly, bypassing the UI, so the stored album counts can be checked
        // after publishing.
        String stored = post("home/friend/getalbum", "uid", uid);
        assertTrue(stored, stored.contains("\"count\":1") && !stored.contains("\"count\":0")); // the chosen album, not a second 老宅
    }

    /** Record with the camera stand-in, title it, publish: video and screenshot are uploaded and the video shows. */
    @Test
    public void postVideo() throws Exception {
        login("孙七");
        File camera = file("camera.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Registers a bitmap at time 1000000 for this path, so the screenshot step of the create
        // flow gets a frame instead of nothing.
        ShadowMediaMetadataRetriever.addFrame(camera.getAbsolutePath(), 1000000L, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Points the recorder's camera property at the prepared file before the timeline opens.
        // The @After method clears it again.
        System.setProperty(MediaRecorderActivity.CAMERA_PROPERTY, camera.getAbsolutePath());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openTimeline();

        addMoment(R.id.btn_pop_add_video);
        // The video button opens a second popup offering recording or picking an existing clip.
        // This test takes the recording option.
        PopupWindow way = shadowOf(app()).getLatestPopupWindow();
        way.getContentView().findViewById(R.id.recorder_vedio).performClick();
        MediaRecorderActivity recorder = startNext(main, MediaRecorderActivity.class);
        // The record control is found by its label by walking the whole decor view, since it is
        // located by text rather than by id.
        button(recorder.getWindow().getDecorView(), "录制").performClick();
        // After recording, the recorder itself starts the create screen, so the next intent is
        // taken from the recorder rather than the launcher.
        CreateVideoActivity create = startNext(recorder, CreateVideoActivity.class);
        ((EditText) create.findViewById(R.id.input_moment_video_content)).setText("祭祖");
        create.findViewById(R.id.txt_bar_right).performClick();
        waitFor("video posted", create::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        waitFor("timeline refreshed", () -> rowTexts().contains("祭祖"));
    }

    /** A device video: a 15 s clip from MediaStore is previewed, cut to 10 s and published. */
    @Test
    public void postDeviceVideo() throws Exception {
        login("钱一");
        String clip = file("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}).getAbsolutePath();
        // Only a video row this time, with the default 15000 ms duration from the two-argument
        // constructor.
        ShadowContentResolver.registerProviderInternal("media", new MediaRows(null, clip));
        // The retriever reports 15000 for the clip as well, so the preview sees a duration over
        // its 10 s limit and offers only editing.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        // A frame at time 0 lets the preview and edit screens take a screenshot of the clip.
        ShadowMediaMetadataRetriever.addFrame(clip, 0L, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Gives the extractor one 480x360 AVC track with six sample bytes, so the cut has data to
        // write and its output file is non-empty.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip), MediaFormat.createVideoFormat("video/avc", 480, 360), new byte[]{1, 2, 3, 4, 5, 6});
        SelectorActivity selector = pickDeviceVideo();
        PreviewVideoActivity preview = startNext(selector, PreviewVideoActivity.class);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.more_max).getVisibility()); // over 10 s: edit only
        preview.findViewById(R.id.tv_edit_vedio).performClick();
        EditVideoActivity edit = startNext(preview, EditVideoActivity.class);
        edit.findViewById(R.id.txt_bar_right).performClick();
        // The edit screen finishing marks the cut as done and the create screen as started.
        waitFor("cut", edit::isFinishing);
        CreateVideoActivity create = startNext(edit, CreateVideoActivity.class);
        // The create screen receives the cut file's path in the video_uri extra. The file must
        // exist with content before publishing.
        File cut = new File(create.getIntent().getStringExtra("video_uri"));
        assertTrue(cut.length() > 0);
        ((EditText) create.findViewById(R.id.input_moment_video_content)).setText("家祭");
        create.findViewById(R.id.txt_bar_right).performClick();
        waitFor("video posted", create::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Publishing also finishes the preview screen that was left underneath the edit and create
        // screens.
        assertTrue(preview.isFinishing());
        assertFalse(cut.exists()); // the cut copy is removed once uploaded
        waitFor("timeline refreshed", () -> rowTexts().contains("家祭"));
    }

    /** A short device clip whose first frame can't be read: the picker says so and stays open. */
    @Test
    public void aShortClipWithoutAFrameStaysInThePicker() throws Exception {
        login("孙二");
        String clip = file("short.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}).getAbsolutePath();
        // Duration 5000 keeps the clip under the limit, and no frame is registered for this path,
        // so the screenshot step has nothing to read.
        ShadowContentResolver.registerProviderInternal("media", new MediaRows(null, clip, 5000));
        SelectorActivity selector = pickDeviceVideo();
        assertEquals("视频截图保存失败,请重试", ShadowToast.getTextOfLatestToast());
        // No next screen and the picker still open show that the failed screenshot stopped the
        // flow there.
        assertNull(shadowOf(selector).getNextStartedActivity());
        assertFalse(selector.isFinishing());
    }

    /** Open a text moment from the timeline and delete it there. */
    @Test
    public void openAndDeleteTextMoment() throws Exception {
        String uid = login("周八");
        // Two moments are posted, so that deleting one still leaves a row. That shows the list was
        // reloaded rather than emptied.
        post("home/friend/insertarticle", "uid", uid, "content", "旧事");
        post("home/friend/insertarticle", "uid", uid, "content", "新事");
        openTimeline();
        waitFor("rows", () -> rowTexts().contains("旧事"));

        // The row is found by its text and its content area is tapped, which opens the article
        // detail.
        rowWith("旧事").findViewById(R.id.layout_item_moment_content).performClick();
        MomentArticleDetail detail = startNext(main, MomentArticleDetail.class);
        assertEquals("旧事", ((TextView) detail.findViewById(R.id.txt_moment_detail)).getText().toString());
        detail.findViewById(R.id.ib_bar_right).performClick();
        // Confirms the delete in the dialog opened by the bar button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        waitFor("deleted", detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Refreshes the timeline by hand after the detail screen finishes, then waits for the
        // deleted text to leave the list.
        timeline.onRefresh();
        waitFor("row gone", () -> !rowTexts().contains("旧事"));
        assertTrue(rowTexts().contains("新事"));
    }

    /** A lone text moment (the only row) opens on a tap, like any other. */
    @Test
    public void aLoneTextMomentOpens() throws Exception {
        String uid = login("孤文");
        // A single post makes this row the only item in the list, the case this test covers.
        post("home/friend/insertarticle", "uid", uid, "content", "独一条");
        openTimeline();
        waitFor("row", () -> rowTexts().contains("独一条"));
        rowWith("独一条").findViewById(R.id.layout_item_moment_content).performClick();
        MomentArticleDetail detail = startNext(main, MomentArticleDetail.class);
        assertEquals("独一条", ((TextView) detail.findViewById(R.id.txt_moment_detail)).getText().toString());
    }

    /** Open a photo moment, view a photo and save it, then delete the moment. */
    @Test
    public void openPhotoMomentViewSaveAndDelete() throws Exception {
        String uid = login("吴九");
        // Two image paths joined by a caret make one album row holding two photos.
        post("home/friend/insertimgurls", "uid", uid, "album_name", "合影", "img_url", "/upload/p1.png^/upload/p2.png");
        openTimeline();
        waitFor("album row", () -> rowTexts().contains("合影"));

        // Tapping the image area of a photo row opens the album grid.
        rowWith("合影").findViewById(R.id.img_item_moment_content).performClick();
        MomentAlbumDetail detail = startNext(main, MomentAlbumDetail.class);
        RecyclerView grid = (RecyclerView) detail.findViewById(R.id.rv_moment_album);
        waitFor("photos", () -> grid.getAdapter().getItemCount() == 2);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The second photo is tapped, so the viewer must open on index 1 of its two pages.
        grid.getChildAt(1).findViewById(R.id.img_item_simple_album).performClick();
        MomentPhotoViewer viewer = startNext(detail, MomentPhotoViewer.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_photo_viewer);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // External storage is set to mounted before the save tap.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        viewer.findViewById(R.id.txt_save).performClick();
        // String.valueOf turns a missing toast into "null" so startsWith does not throw while
        // polling. Only the prefix is checked because the path follows it.
        waitFor("saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存在"));

        // Deletion is done from the album detail screen, which is still open under the viewer.
        detail.findViewById(R.id.ib_bar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
        waitFor("deleted", detail::isFinishing);
        timeline.onRefresh();
        waitFor("row gone", () -> !rowTexts().contains("合影"));
    }

    /** A video moment's preview plays the video. */
    @Test
    public void playVideoMoment() throws Exception {
        String uid = login("郑十");
        // The server stores relative paths. The player is expected to get the path joined to the
        // app's base host.
        post("home/friend/insertvideo", "uid", uid, "url_video", "/upload/v9.mp4", "img_url", "/upload/v9.jpg", "video_name", "家训");
        openTimeline();
        waitFor("video row", () -> rowTexts().contains("家训"));

        rowWith("家训").findViewById(R.id.img_item_moment_preview).performClick();
        PlayVideoActivity play = startNext(main, PlayVideoActivity.class);
        CommonVideoView video = (CommonVideoView) play.findViewById(R.id.video_play);
        assertEquals("http://app.evvinix.com/upload/v9.mp4", shadowOf(video).getVideoPath());
    }

    /** With the recorder's permissions granted, picks the device's one video from the timeline and taps 完成. */
    private SelectorActivity pickDeviceVideo() {
        // Grants the same four permissions as the recorder flow, before the timeline opens.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openTimeline();

        addMoment(R.id.btn_pop_add_video);
        // Chooses the popup's option for an existing clip, which opens the video picker.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.choose_recorded_vedio).performClick();
        SelectorActivity selector = startNext(main, SelectorActivity.class);
        RecyclerView grid = (RecyclerView) selector.findViewById(R.id.recycler);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Ticks the selection button of the first row instead of tapping the row. The picker's
        // list holds only the one clip from MediaRows.
        grid.getChildAt(0).findViewById(R.id.rbtn_selected).performClick();
        // Confirms the selection. Callers then check what the picker started or showed.
        selector.findViewById(R.id.txt_bar_right).performClick();
        return selector;
    }

    // ---- device stand-ins ----------------------------------------------------------------------

    private static File file(String name, byte[] bytes) throws Exception {
        // The nanoTime prefix keeps names distinct when several tests write into the same external
        // files dir.
        File f = new File(app().getExternalFilesDir(null), System.nanoTime() + name);
        // The mkdirs result is ignored because it returns false when the dir already exists.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /**
     * Searches the view tree depth first for a Button whose text equals the given text. It returns
     * the first match in child order, or null.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The device's MediaStore: one image and/or one video row (15 s unless given). */
    static final class MediaRows extends ContentProvider {
        private final String image;
        private final String video;
        private final int duration;

        /**
         * The duration defaults to 15000, which the tests treat as longer than the 10 s limit.
         */
        MediaRows(String image, String video) {
            this(image, video, 15000);
        }

        MediaRows(String image, String video, int duration) {
            this.image = image;
            this.video = video;
            this.duration = duration;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A URI path containing "video" gets the full video column set. Any other query is
            // answered as an image query with only the DATA column.
            if (uri.getPath().contains("video")) {
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE, MediaStore.Video.Media.RESOLUTION});
                if (video != null) {
                    // One video row: id 1, the clip path in DATA, the given duration, size 8 and
                    // resolution 480x360.
                    c.addRow(new Object[]{1, "clip", "", "", "clip.mp4", "video/mp4", video, duration, 8, "480x360"});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (image != null) {
                // A null image leaves the cursor empty, as postDeviceVideo relies on.
                c.addRow(new Object[]{image});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
