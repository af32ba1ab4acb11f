/*
 * Robolectric test of the announcement path: the message menu starts the list, the newest row
 * opens its detail, and the detail shows title, content and date. Robolectric records started
 * intents without launching them, so each next screen is built by hand from the captured intent.
 */
package com.evvinix.mobile.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.systemmsg.SystemMessageActivity;
import com.evvinix.mobile.module.systemmsg.SystemMsgDetailActivity;
import com.evvinix.mobile.module.systemmsg.SystemMsgItemActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SystemMsgTest extends HomeTestBase {

    @Test
    public void announcementListOpensDetail() {
        SystemMessageActivity menu = start(SystemMessageActivity.class);
        menu.findViewById(R.id.btn_system_info).performClick();
        Intent listIntent = shadowOf(menu).getNextStartedActivity();
        SystemMsgItemActivity list = start(SystemMsgItemActivity.class, listIntent);
        RecyclerView rv = list.findViewById(R.id.swipe_target);
        // Two announcements are seeded and come from the server, so the row count is polled.
        waitFor("rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list creates its row views for getChildAt.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        // newest first: the second seed announcement is the first row
        TextView title = rv.getChildAt(0).findViewById(R.id.tv_system_message_title);
        assertEquals("签到开宝箱活动说明", title.getText().toString());
        rv.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        // The detail gets the message id as an int extra, 2 for the newest row.
        assertEquals(2, detailIntent.getIntExtra("messageId", -1));

        SystemMsgDetailActivity detail = start(SystemMsgDetailActivity.class, detailIntent);
        TextView content = detail.findViewById(R.id.tv_sys_message_detail_content);
        // Content loads from the server, so it is polled until non-empty before title and date are
        // checked.
        waitFor("detail", () -> content.getText().length() > 0);
        assertEquals("签到开宝箱活动说明", ((TextView) detail.findViewById(R.id.tv_sys_message_detail_title)).getText().toString());
        assertEquals("2024-02-01", ((TextView) detail.findViewById(R.id.tv_sys_message_detail_time)).getText().toString());
    }
}
