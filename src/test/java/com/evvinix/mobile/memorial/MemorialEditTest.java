/*
 * Drives MemorialEditActivity against records seeded into the test server's store. One test
 * renames a memorial and sets a password, and the other deletes the memorial together with a
 * living-hall row that points at it. Each test logs in a fresh user, seeds a memorial with one
 * departed, and opens the edit screen through openEdit, so the screen starts from the server's own
 * editjn reply. The assertions then read the store back through memorial(id).
 */
package com.evvinix.mobile.memorial;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.memorial.MemorialEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit a memorial (name, privacy with password) and delete it with its linked living hall. */
public class MemorialEditTest extends MemorialTestBase {

    @Test
    public void editsNameAndPasswordPrivacy() {
        // Logging in comes first because seedMemorial attaches the new memorial to the uid
        // returned here.
        String uid = loginNewUser();
        String id = seedMemorial(uid);
        seedDeparted(id, "李四");
        MemorialEditActivity edit = openEdit(id);
        assertEquals("李四纪念馆", text(edit, R.id.input_edit_memorial_name));

        type(edit, R.id.input_edit_memorial_name, "李四之馆");
        // Choosing the limit option is what shows the password section, so the fields are
        // reachable before the test types into them.
        edit.findViewById(R.id.rb_edit_memorial_limit).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_edit_memorial_password).getVisibility());
        type(edit, R.id.input_edit_memorial_password, "1234");
        type(edit, R.id.redo_edit_memorial_password, "4321");
        // The two passwords differ, so the save is refused on the device: the refusal toast
        // appears and the stored pwd stays as seeded.
        edit.findViewById(R.id.btn_edit_memorial_save).performClick();
        assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
        assertEquals("", memorial(id).get("pwd"));

        type(edit, R.id.redo_edit_memorial_password, "1234");
        edit.findViewById(R.id.btn_edit_memorial_save).performClick();
        // The save is asynchronous, and the activity finishing is the sign that the server's reply
        // was handled.
        waitFor("saved", edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四之馆", memorial(id).get("cemetery_name"));
        assertEquals("1234", memorial(id).get("pwd"));
    }

    @Test
    public void deletesMemorialWithItsLivingHall() {
        String uid = loginNewUser();
        String id = seedMemorial(uid);
        seedDeparted(id, "李四");
        Map<String, Object> hall = new LinkedHashMap<>();
        // The hall's cemetery_id links it to the seeded memorial, so deleting the memorial is
        // expected to remove this row as well.
        long museumId = server.store().nextId("living_hall");
        hall.put("museum_id", museumId);
        hall.put("uid", uid);
        hall.put("museum_name", "李四生活馆");
        hall.put("rank", 1);
        hall.put("living_template_id", 1);
        hall.put("cemetery_id", Integer.parseInt(id));
        server.store().table("living_halls").add(hall);
        MemorialEditActivity edit = openEdit(id);

        // The bar's right button only opens a confirmation dialog, and nothing is deleted until
        // the dialog's sure button is pressed.
        edit.findViewById(R.id.txt_bar_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_sure).performClick();
        waitFor("deleted", edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(memorial(id));
        // contains compares maps by their entries, so this passes only when no row with the same
        // entries is left.
        assertTrue(!server.store().table("living_halls").contains(hall));
        // Nothing else is opened on the way out.
        Intent stray = shadowOf(edit).getNextStartedActivity();
        // The started class name is the failure message, so a failing run names the screen that
        // was opened.
        assertNull(stray == null ? null : stray.getComponent().getClassName(), stray);
    }

    /**
     * Casting to TextView also covers EditText fields, because EditText is a subclass of TextView.
     */
    private static String text(MemorialEditActivity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
