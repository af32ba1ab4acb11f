/*
 * Edits departed details through MemorialEditActivity and MemorialDetailActivity on memorials
 * seeded in the server store. With two departed, a picker dialog chooses whose details open. The
 * second test walks the region spinners, province then city then district, and then changes the
 * province before saving. Results are read back from the departed table through departedById.
 */
package com.evvinix.mobile.memorial;

import android.app.Dialog;
import android.widget.Spinner;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.memorial.MemorialDetailActivity;
import com.evvinix.mobile.module.memorial.MemorialEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Edit a departed person's details; a double memorial asks which one first. */
public class MemorialDetailTest extends MemorialTestBase {

    @Test
    public void editsSecondDepartedOfDoubleMemorial() {
        String uid = loginNewUser();
        String id = seedMemorial(uid);
        seedDeparted(id, "李四");
        // Only the second departed's id is kept, since only its row is read back after saving.
        int second = seedDeparted(id, "王五");
        MemorialEditActivity edit = openEdit(id);

        edit.findViewById(R.id.btn_edit_memorial_detail).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        // The right-hand choice selects the second departed, and the positive button starts the
        // detail screen for that one, as the name 王五 below shows.
        pick.findViewById(R.id.rb_dialog_human_select_right).performClick();
        pick.findViewById(R.id.btn_dialog_select_positive).performClick();
        waitFor("detail screen", () -> shadowOf(edit).peekNextStartedActivity() != null);
        MemorialDetailActivity detail = next(edit, MemorialDetailActivity.class);
        assertEquals("王五", ((android.widget.EditText) detail.findViewById(R.id.edit_detail_memorial_name)).getText().toString());
        assertEquals("1950/5/1", ((android.widget.Button) detail.findViewById(R.id.btn_detail_memorial_birthdate)).getText().toString());

        type(detail, R.id.edit_detail_memorial_name, "王五公");
        detail.findViewById(R.id.rb_detail_memorial_female).performClick();
        // settle() lets the sex change reach the screen before saving; the saved row then has sex
        // 1 and relation_name 母亲, so the relation follows the chosen sex.
        settle();
        detail.findViewById(R.id.btn_detail_memorial_save).performClick();
        waitFor("saved", detail::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> d = departedById(second);
        assertEquals("王五公", d.get("departed_name"));
        assertEquals(1, d.get("sex"));
        assertEquals("母亲", d.get("relation_name"));
    }

    /** Home region 北京/北京市/海淀区, then province 上海: the old district is not saved with it. */
    @Test
    public void aNewProvinceKeepsNoDistrictOfTheOld() {
        String uid = loginNewUser();
        String id = seedMemorial(uid);
        int departed = seedDeparted(id, "李四");
        MemorialEditActivity edit = openEdit(id);
        edit.findViewById(R.id.btn_edit_memorial_detail).performClick();
        waitFor("detail screen", () -> shadowOf(edit).peekNextStartedActivity() != null);
        MemorialDetailActivity detail = next(edit, MemorialDetailActivity.class);
        Spinner province = spinner(detail, R.id.spinner_detail_memorial_province);
        Spinner city = spinner(detail, R.id.spinner_detail_memorial_city);
        Spinner district = spinner(detail, R.id.spinner_detail_memorial_district);
        // Each level loads only after the one above is chosen, so each count is waited for before
        // selecting: 4 provinces, then 2 cities, then 3 districts.
        waitFor("provinces", () -> province.getCount() == 4);
        province.setSelection(1);
        waitFor("cities", () -> city.getCount() == 2);
        city.setSelection(1);
        waitFor("districts", () -> district.getCount() == 3);
        district.setSelection(2);
        settle();
        // The wait ends once the city list's last entry is 上海市, which shows the cities were
        // reloaded for province 2.
        province.setSelection(2);
        waitFor("上海 cities", () -> "上海市".equals(String.valueOf(city.getItemAtPosition(city.getCount() - 1))));
        settle();
        detail.findViewById(R.id.btn_detail_memorial_save).performClick();
        waitFor("saved", detail::isFinishing);
        // The check is only that native_qu no longer holds 海淀区 after the province changed.
        assertNotEquals("海淀区", departedById(departed).get("native_qu"));
    }

    /**
     * Measured and laid out at 500 by 100 so the spinner has a size before its items are read or
     * selected.
     */
    private static Spinner spinner(MemorialDetailActivity detail, int id) {
        Spinner spinner = (Spinner) detail.findViewById(id);
        spinner.measure(0, 0);
        spinner.layout(0, 0, 500, 100);
        return spinner;
    }

    /**
     * Ids are compared as text, so departed_id matches whether it is stored as a number or a
     * string; returns null when no row has the id.
     */
    private static Map<String, Object> departedById(int id) {
        for (Object o : server.store().table("departed")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> d = (Map<String, Object>) o;
            if (String.valueOf(d.get("departed_id")).equals(String.valueOf(id))) {
                return d;
            }
        }
        return null;
    }
}
