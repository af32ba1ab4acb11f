/*
 * Checks the three ways out of a row in the library tab's memorial list, and the tab's add button,
 * against one seeded memorial with one departed. Each Intent is taken with getNextStartedActivity,
 * which removes it from the queue, so each assertion sees only the Intent produced by the click
 * just before it.
 */
package com.evvinix.mobile.memorial;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.module.memorial.MemorialDepartedCreateActivity;
import com.evvinix.mobile.module.memorial.MemorialEditActivity;
import com.evvinix.mobile.module.memorial.bean.MemorialEditBean;
import com.evvinix.mobile.module.record.RecordActivity;
import com.evvinix.mobile.module.worship.TombActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My memorials in the launcher's 馆藏 tab; edit, worship and the row itself. */
public class MyMemorialTest extends MemorialTestBase {

    @Test
    public void myMemorialsListOpensEditWorshipAndRecord() {
        String uid = loginNewUser();
        String id = seedMemorial(uid);
        int departedId = seedDeparted(id, "李四");
        // MainActivity is built after login, so the list loads that user's memorials.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = myMemorials(main, 1);
        assertEquals("李四纪念馆", ((TextView) list.getChildAt(0).findViewById(R.id.txt_item_title)).getText().toString());
        // The creator column shows the nickname that loginNewUser registered.
        assertEquals(server.store().user(uid).nick_name,
                ((TextView) list.getChildAt(0).findViewById(R.id.tvCreateName)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btn_item_memorial_edit).performClick();
        // The edit button fetches data before starting the screen, so only this click needs a
        // wait; the later clicks start their screens at once.
        waitFor("edit screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(MemorialEditActivity.class.getName(), edit.getComponent().getClassName());
        MemorialEditBean bean = (MemorialEditBean) edit.getSerializableExtra("memorialEditBean");
        assertEquals("李四纪念馆", bean.getCemetery_name());
        // The bean's getTan list carries the seeded departed at index 0.
        assertEquals(departedId, bean.getTan().get(0).getDeparted_id());

        list.getChildAt(0).findViewById(R.id.btn_item_memorial_worship).performClick();
        Intent tomb = shadowOf(main).getNextStartedActivity();
        assertEquals(TombActivity.class.getName(), tomb.getComponent().getClassName());
        assertEquals(id, tomb.getStringExtra("cemetery_id"));
        // Ids travel as strings while single_double is an int; the default of 0 makes a missing
        // extra fail the check.
        assertEquals(String.valueOf(departedId), tomb.getStringExtra("departed_id1"));
        assertEquals(1, tomb.getIntExtra("single_double", 0));

        // A tap on the row itself, away from its buttons, opens the record screen.
        list.getChildAt(0).performClick();
        Intent record = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(id, record.getStringExtra("cemetery_id"));

        // The tab's "+" on this page starts creating a memorial.
        findFragment(main.getSupportFragmentManager(), MainActivity.LibraryFragment.class)
                .getView().findViewById(R.id.ib_bar_right).performClick();
        // The add button sits in LibraryFragment's own view, which is why it is found through the
        // fragment manager.
        assertEquals(MemorialDepartedCreateActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
