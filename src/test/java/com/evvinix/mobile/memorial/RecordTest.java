/*
 * Starts RecordActivity with hand-built extras for a one-person or two-person memorial and checks
 * which book image opens ArchivesHomeActivity, and with which departed id. No login or server data
 * is needed, because every id is a fixed value in the Intent.
 */
package com.evvinix.mobile.memorial;

import android.content.Intent;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.archive.ArchivesHomeActivity;
import com.evvinix.mobile.module.record.RecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The memorial entrance shows one book per departed; each opens that person's archive. */
public class RecordTest extends MemorialTestBase {

    private static RecordActivity open(int singleDouble) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class);
        intent.putExtra("departed_id1", "11");
        // For a one-person memorial the second id is "0", meaning there is no second person.
        intent.putExtra("departed_id2", singleDouble == 2 ? "12" : "0");
        intent.putExtra("single_double", singleDouble);
        intent.putExtra("museum_id", "0");
        intent.putExtra("living_template_id", "0");
        // The cemetery id is passed in so the test can check it is forwarded to the archive.
        intent.putExtra("cemetery_id", "5");
        return start(RecordActivity.class, intent);
    }

    @Test
    public void oneOrTwoBooksLeadToTheArchive() {
        RecordActivity single = open(1);
        single.findViewById(R.id.img_gif_2).performClick();
        // With one person, the second book starts nothing.
        assertNull(shadowOf(single).getNextStartedActivity());
        single.findViewById(R.id.img_gif_1).performClick();
        Intent first = shadowOf(single).getNextStartedActivity();
        assertEquals(ArchivesHomeActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("11", first.getStringExtra("departed_id"));

        RecordActivity two = open(2);
        two.findViewById(R.id.img_gif_2).performClick();
        Intent second = shadowOf(two).getNextStartedActivity();
        assertEquals(ArchivesHomeActivity.class.getName(), second.getComponent().getClassName());
        // The second book carries departed_id2, and the cemetery id and single_double are
        // forwarded with it.
        assertEquals("12", second.getStringExtra("departed_id"));
        assertEquals("5", second.getStringExtra("cemetery_id"));
        assertEquals(2, second.getIntExtra("single_double", 0));
    }
}
