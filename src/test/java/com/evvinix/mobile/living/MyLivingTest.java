/*
 * Reaches the user's living halls from the launcher. MainActivity's tabs are switched, the library
 * tab is opened and its pager is turned to page 1, where MyLivingFragment lists the halls. The
 * test then checks the intent extras sent by visiting a hall, by editing it and by the tab's +
 * button against the seeded hall and memorial.
 */
package com.evvinix.mobile.living;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.module.livinghousenew.LivingActivity;
import com.evvinix.mobile.module.livinghousenew.LivingCreateActivity;
import com.evvinix.mobile.module.livinghousenew.LivingEditActivity;
import com.evvinix.mobile.module.livinghousenew.MyLivingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MyLivingTest extends LivingTestBase {

    /** The 馆藏 tab of the launcher (night tabs) turned to its 我的生活馆 page. */
    static MyLivingFragment openLibrary(MainActivity main) {
        main.findViewById(R.id.img_change).performClick();
        main.findViewById(R.id.btn_library).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vp);
        pager.setCurrentItem(1);
        // Each check measures and lays out the pager at 1000 by 2000 before looking, so the pager
        // has a size and can add the page's fragment.
        waitFor("我的生活馆 page", () -> {
            pager.measure(0, 0);
            pager.layout(0, 0, 1000, 2000);
            return findFragment(main.getSupportFragmentManager(), MyLivingFragment.class) != null;
        });
        // findFragment is called again to return the fragment the wait found.
        return findFragment(main.getSupportFragmentManager(), MyLivingFragment.class);
    }

    @Test
    public void myHallsListOpensTheHallAndItsEditScreen() {
        String uid = login("13900000841");
        int cemetery = memorial(uid, "太爷爷纪念馆");
        long id = livingHall(uid, "祖宅", 1, cemetery);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyLivingFragment page = openLibrary(main);

        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.swipe_target);
        // The same measuring as in openLibrary, here so the RecyclerView binds its rows; one row
        // is expected for the one seeded hall.
        waitFor("my halls", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() == 1;
        });
        assertEquals("祖宅", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());

        list.getChildAt(0).performClick();
        // A row click starts LivingActivity with the hall id, template "1", the memorial's
        // cemetery id and departed id cemetery times 10, all as strings.
        Intent visit = next(main);
        assertEquals(LivingActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals(id + "", visit.getStringExtra("museum_id"));
        assertEquals("1", visit.getStringExtra("living_template_id"));
        assertEquals(cemetery + "", visit.getStringExtra("cemetery_id"));
        assertEquals(cemetery * 10 + "", visit.getStringExtra("departed_id1"));

        // The row's edit button sends museum_name and museum_id, the same extras LivingEditTest's
        // openEdit builds.
        list.getChildAt(0).findViewById(R.id.btn_edit_item_living).performClick();
        Intent edit = next(main);
        assertEquals(LivingEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("祖宅", edit.getStringExtra("museum_name"));
        assertEquals(id + "", edit.getStringExtra("museum_id"));

        // The tab's "+" on this page creates a living hall.
        findFragment(main.getSupportFragmentManager(), MainActivity.LibraryFragment.class)
                .getView().findViewById(R.id.ib_bar_right).performClick();
        // The + button pressed above sits on LibraryFragment's view, not MyLivingFragment's, and
        // next(main) reads the intent it started.
        assertEquals(LivingCreateActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
