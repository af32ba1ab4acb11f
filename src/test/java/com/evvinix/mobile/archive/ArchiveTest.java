package com.evvinix.mobile.archive;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The archive book of a memorial (profile, elegies, honours, guestbook, albums). */
public class ArchiveTest extends ArchiveTestBase {

    private static void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The book opens on the profile; the owner edits the biography, shown as rich text. */
    @Test
    public void profileAndBiography() {
        String uid = loginNewUser("孝子甲");
        String[] m = seedMemorial(uid, "王大山");
        Activity book = openArchiveBook(m);
        waitFor("profile", () -> "王大山".equals(text(v(book), R.id.txt_departed_name)));
        assertEquals("汉族", text(v(book), R.id.txt_nation));
        assertEquals("1930-01-01", text(v(book), R.id.txt_birthdays));

        book.findViewById(R.id.txt_jianjie).performClick();
        type(book, R.id.edit_jianjie, "<b>勤劳一生</b>，乐善好施");
        book.findViewById(R.id.btn_save).performClick();
        waitFor("biography shown", () -> text(v(book), R.id.txt_jianjie).contains("勤劳一生，乐善好施"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(text(v(book), R.id.txt_jianjie).contains("<b>"));
    }

    /** Elegies are added, edited by their author and deleted; honours are kept apart. */
    @Test
    public void elegiesAndHonours() {
        String uid = loginNewUser("孝子乙");
        Activity book = openArchiveBook(seedMemorial(uid, "赵青"));
        book.findViewById(R.id.btn_memorial).performClick();
        waitFor("elegy page", () -> book.findViewById(R.id.edit_title) != null);
        View root = v(book);

        book.findViewById(R.id.btn_add).performClick();
        type(root, R.id.edit_title, "祭母文");
        type(root, R.id.edit_message, "慈母千古");
        book.findViewById(R.id.btn_save).performClick();
        waitToast("添加悼文成功");
        rows(root, 1).getChildAt(0).performClick();
        assertEquals("慈母千古", text(root, R.id.txt_message));
        assertEquals(View.VISIBLE, book.findViewById(R.id.btn_editor).getVisibility());

        book.findViewById(R.id.btn_editor).performClick();
        type(root, R.id.edit_message, "慈母大人千古");
        book.findViewById(R.id.btn_save).performClick();
        waitToast("修改成功");
        waitFor("edited", () -> {
            rows(root, 1).getChildAt(0).performClick();
            return "慈母大人千古".equals(text(root, R.id.txt_message));
        });

        book.findViewById(R.id.btn_delete).performClick();
        waitToast("删除悼文成功");
        rows(root, 0);

        book.findViewById(R.id.btn_glory).performClick();
        waitFor("honour page", () -> book.findViewById(R.id.txt_name) == null);
        book.findViewById(R.id.btn_add).performClick();
        type(v(book), R.id.edit_title, "劳动模范");
        type(v(book), R.id.edit_message, "1985年获评省劳动模范");
        book.findViewById(R.id.btn_save).performClick();
        waitToast("添加荣耀成功");
        rows(v(book), 1);
        List<Map<String, Object>> articles = server.store().table("archive_articles");
        assertEquals("0", articles.get(articles.size() - 1).get("article_type"));
    }

    /** Logged out the guestbook asks for a login; a visitor writes, edits and deletes a message. */
    @Test
    public void guestbook() {
        BaseApplication.clearUid();
        String owner = server.store().addUser("13655550001", "secret1", "馆主");
        Activity book = openArchiveBook(seedMemorial(owner, "钱多"));
        book.findViewById(R.id.btn_words).performClick();
        waitFor("guestbook page", () -> book.findViewById(R.id.edit_title) == null && book.findViewById(R.id.btn_add) != null);
        book.findViewById(R.id.btn_add).performClick();
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());

        loginNewUser("访客");
        View root = v(book);
        book.findViewById(R.id.btn_add).performClick();
        type(root, R.id.edit_message, "一路走好");
        book.findViewById(R.id.btn_save).performClick();
        waitToast("留言成功");
        rows(root, 1).getChildAt(0).performClick();
        assertEquals("留言人: 访客", text(root, R.id.txt_name));

        book.findViewById(R.id.btn_editor).performClick();
        type(root, R.id.edit_message, "一路走好，安息");
        book.findViewById(R.id.btn_save).performClick();
        waitToast("修改成功");
        waitFor("edited", () -> {
            rows(root, 1).getChildAt(0).performClick();
            return "一路走好，安息".equals(text(root, R.id.txt_message));
        });
        book.findViewById(R.id.btn_delete).performClick();
        waitToast("删除留言成功");
        rows(root, 0);
    }

    /** The owner creates an album, adds a picked photo (uploaded first) and deletes it. */
    @Test
    public void albumsAndPhotos() throws Exception {
        String uid = loginNewUser("孝子丙");
        Activity book = openArchiveBook(seedMemorial(uid, "孙立"));
        book.findViewById(R.id.btn_photo).performClick();
        Intent albumsIntent = shadowOf(book).getNextStartedActivity();
        ActivityController<? extends Activity> albums = Robolectric.buildActivity(screen("archive.ArchivesAlbumActivity"), albumsIntent).setup();
        albums.get().findViewById(R.id.txt_bar_right).performClick();
        Activity create = next(albums.get(), "ArchivesAlbumCreateActivity");
        type(create, R.id.edit_content, "老照片");
        create.findViewById(R.id.btn_enter).performClick();
        waitFor("album created", create::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        albums.pause().resume();
        rows(v(albums.get()), 1).getChildAt(0).performClick();
        Activity photos = next(albums.get(), "ArchivesPhotoActivity");
        photos.findViewById(R.id.txt_bar_right).performClick();
        Intent pick = shadowOf(photos).peekNextStartedActivityForResult().intent;
        assertTrue(pick.getComponent().getClassName().endsWith("ImageSelectorActivity"));
        File image = File.createTempFile("grandpa", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getAbsolutePath());
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));
        rows(v(photos), 1);
        List<Map<String, Object>> stored = server.store().table("archive_photos");
        assertTrue(String.valueOf(stored.get(stored.size() - 1).get("path")).startsWith("http://"));

        list(v(photos)).getChildAt(0).findViewById(R.id.imgbtn_delete_item_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("删除成功");
        rows(v(photos), 0);
    }

    /** Only the memorial's owner creates albums: another user gets the code's "没有权限". */
    @Test
    public void albumCreateNeedsOwner() {
        String owner = server.store().addUser("13655550002", "secret1", "馆主");
        String[] m = seedMemorial(owner, "周全");
        loginNewUser("路人");
        Activity book = openArchiveBook(m);
        book.findViewById(R.id.btn_photo).performClick();
        Activity albums = next(book, "ArchivesAlbumActivity");
        albums.findViewById(R.id.txt_bar_right).performClick();
        Activity create = next(albums, "ArchivesAlbumCreateActivity");
        type(create, R.id.edit_content, "外人的相册");
        create.findViewById(R.id.btn_enter).performClick();
        waitToast("没有权限");
        assertFalse(create.isFinishing());
    }
}
