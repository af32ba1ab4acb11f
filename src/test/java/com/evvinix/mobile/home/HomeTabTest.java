/*
 * Robolectric tests of the home tab: the banner, the teacher slots, the activity list, the
 * shortcut icons and the bar's sign-in text. Server data is polled for with waitFor, then each
 * click is checked by the intent MainActivity starts, the toast it shows or the tab it checks.
 */
package com.evvinix.mobile.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.module.gukhak.TeacherActivity;
import com.evvinix.mobile.module.home.HomeWebView;
import com.evvinix.mobile.module.home.sign.SignActivity;
import com.evvinix.mobile.module.user.LoginActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends HomeTestBase {

    @Test
    public void homeTabShowsBannerTeachersActivitiesAndShortcuts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = main.findViewById(R.id.banner_home);
        // Child 0 of the Banner is its ViewPager; the images come from the server, so the adapter
        // is polled until it holds three.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        waitFor("banner images", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        TextView teacher1 = main.findViewById(R.id.name_home_teacher1);
        assertEquals("王明德", teacher1.getText().toString());
        RecyclerView rv = main.findViewById(R.id.swipe_target);
        waitFor("activity rows", () -> rv.getAdapter().getItemCount() == 1 + 3); // header + 3 activities

        // Teacher covers pass the teacher id as a String extra; cover 3 carries "3".
        main.findViewById(R.id.img_home_teacher_cover1).performClick();
        Intent teacher = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("1", teacher.getStringExtra("id"));
        assertEquals("陈守仁", ((TextView) main.findViewById(R.id.name_home_teacher3)).getText().toString());
        main.findViewById(R.id.img_home_teacher_cover3).performClick();
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("id"));

        // measure(0, 0) asks for an unspecified size; a 4000-pixel height leaves room for all four
        // rows, so child 1 is the first activity after the header.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        rv.getChildAt(1).findViewById(R.id.home_item).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("清明追思月", web.getStringExtra("title"));
        // The page address travels under the "WebView" extra; only its path end is checked.
        assertTrue(web.getStringExtra("WebView").endsWith("/activity/qingming.html"));

        // logged out: 国学 opens login, 血脉 only toasts, 文化 switches the tab
        main.findViewById(R.id.view_gx).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.view_moments).performClick();
        assertEquals("请先登录再进行查看", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.view_culture).performClick();
        // btn_culture is a static field of MainActivity, read after the click switches tabs.
        assertTrue(MainActivity.btn_culture.isChecked());
    }

    @Test
    public void barSignTextOpensSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView barRight = main.findViewById(R.id.layout_main_content).findViewById(R.id.txt_bar_right);
        assertEquals("签到", barRight.getText().toString());
        barRight.performClick();
        assertEquals(SignActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
