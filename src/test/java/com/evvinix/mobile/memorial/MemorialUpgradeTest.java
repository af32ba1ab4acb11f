/*
 * Walks the upgrade of a one-person memorial to a two-person one across three screens. The edit
 * screen starts the departed form with the existing person filled in, the form starts the
 * tombstone chooser, and the chooser's result is handed back to the form. The test reads the
 * chooser's result code and Intent itself and calls receiveResult on the form, passing the Intent
 * the form had started. The final checks read the memorial store: a second departed entry and the
 * chosen tombstone.
 */
package com.evvinix.mobile.memorial;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.memorial.MemoriaChoiceTombstoneActivity;
import com.evvinix.mobile.module.memorial.MemorialDepartedCreateActivity;
import com.evvinix.mobile.module.memorial.MemorialEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Upgrade a single memorial to a double one (shengjiye, double tombstone, shengji). */
public class MemorialUpgradeTest extends MemorialTestBase {

    @Test
    public void upgradesSingleMemorialToDouble() {
        String uid = loginNewUser();
        String id = seedMemorial(uid);
        seedDeparted(id, "李四");
        MemorialEditActivity edit = openEdit(id);

        edit.findViewById(R.id.btn_edit_memorial_update).performClick();
        // The form starts only after the server replies; peek leaves the Intent queued so next()
        // can still take it.
        waitFor("upgrade form", () -> shadowOf(edit).peekNextStartedActivity() != null);
        MemorialDepartedCreateActivity form = next(edit, MemorialDepartedCreateActivity.class);
        assertEquals("李四", ((TextView) form.findViewById(R.id.edit_obituary_name_1)).getText().toString());
        assertEquals("升级墓碑", ((TextView) form.findViewById(R.id.btn_next_one)).getText().toString());

        type(form, R.id.edit_obituary_name_2, "王五");
        ((TextView) form.findViewById(R.id.txt_obituary_birthday_2)).setText("1952/8/8");
        ((TextView) form.findViewById(R.id.txt_obituary_die_2)).setText("2021/3/3");
        ((Spinner) form.findViewById(R.id.spinner_obituary_relation_2)).setSelection(2);
        // settle lets the field and spinner changes be processed before the form is submitted.
        settle();
        form.findViewById(R.id.btn_next_one).performClick();

        waitFor("double tombstones", () -> shadowOf(form).peekNextStartedActivity() != null);
        // Peeked before next() consumes it, because receiveResult must be given the same Intent
        // the form started.
        Intent stoneIntent = shadowOf(form).peekNextStartedActivity();
        MemoriaChoiceTombstoneActivity stones = next(form, MemoriaChoiceTombstoneActivity.class);
        // Selects the first tombstone in the double list.
        tapRow(stones, 0);
        stones.findViewById(R.id.btn_next_two).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(stones).getResultCode());
        Intent chosen = shadowOf(stones).getResultIntent();
        // The chooser's result is handed to the form here, and this is what triggers the upgrade
        // request.
        shadowOf(form).receiveResult(stoneIntent, Activity.RESULT_OK, chosen);

        waitFor("upgraded", form::isFinishing);
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> m = memorial(id);
        // single_double goes from 1 to 2, and the tombstone is whatever the chooser returned.
        assertEquals(2, m.get("single_double"));
        assertEquals(chosen.getStringExtra("tombstone_id"), m.get("tombstone_id"));
        List<?> departed = (List<?>) m.get("departed");
        // Index 1 is the new person, placed after the seeded one at index 0.
        assertEquals("王五", ((Map<?, ?>) departed.get(1)).get("departed_name"));
        assertEquals("1952/8/8", ((Map<?, ?>) departed.get(1)).get("birthday"));
        assertEquals("母亲", ((Map<?, ?>) departed.get(1)).get("relation_name"));
    }
}
