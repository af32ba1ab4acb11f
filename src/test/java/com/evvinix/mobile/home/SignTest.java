/*
 * Robolectric tests of SignActivity: signing today shows the lunar date, the almanac and a success
 * popup; signing while logged out opens login; and a seventh day in a row opens a chest row whose
 * tasks first ask for a bound phone, then offer sharing. Earlier days are written straight into
 * the "sign_records" table, and the phone binding is set through the "puti_username" preference.
 */
package com.evvinix.mobile.home;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.data.Constants;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.home.sign.SignActivity;
import com.evvinix.mobile.module.personal.PersonalAccountNew;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignTest extends HomeTestBase {

    @Test
    public void signTodayShowsLunarDateAlmanacAndSignedDay() {
        loginNewUser("签到者");
        SignActivity sign = start(SignActivity.class);
        TextView lunarDetail = sign.findViewById(R.id.txt_lunar_detail);
        // The almanac comes from the server; its text holds "宜:" and then, on a new line, "忌:".
        waitFor("宜忌", () -> lunarDetail.getText().toString().startsWith("宜:"));
        assertTrue(lunarDetail.getText().toString().contains("\n忌:"));
        // 今天的农历（日期由 LunarCalendarUtil 换算，例如 2024-02-10 为正月初一）
        String lunar = ((TextView) sign.findViewById(R.id.txt_lunar)).getText().toString();
        // The pattern takes a lunar month name, a day prefix and at most one more character; on
        // failure the assert message is the text itself.
        assertTrue(lunar, lunar.matches("[正二三四五六七八九十冬腊]月(初|十|廿|二十|三十).?"));

        Button signButton = sign.findViewById(R.id.btn_goto_sign_today);
        signButton.performClick();
        // After signing, the button reads "已签到" and is disabled, and a new user's total is 1.
        waitFor("已签到", () -> "已签到".equals(signButton.getText().toString()));
        assertFalse(signButton.isEnabled());
        assertEquals("1", ((TextView) sign.findViewById(R.id.txt_total_sign_day)).getText().toString());
        // The success text sits in the popup whose view BasePopWindow.mInflate holds.
        assertEquals("签到成功！", ((TextView) BasePopWindow.mInflate.findViewById(R.id.txt_sign_alert)).getText().toString());
    }

    @Test
    public void signWhenLoggedOutOpensLogin() {
        SignActivity sign = start(SignActivity.class);
        sign.findViewById(R.id.btn_goto_sign_today).performClick();
        Intent next = shadowOf(sign).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void seventhDayChestAsksToBindPhoneThenOffersTasks() {
        String uid = loginNewUser("七日");
        LocalDate today = LocalDate.of(Constants.mYear, Constants.mMonth, Constants.mDay);
        // k runs 6 down to 1, so the records cover the six days before today with num rising from
        // 1 to 6; signing today makes the seventh.
        for (int k = 6; k >= 1; k--) { // the six days before today were signed
            LocalDate d = today.minusDays(k);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("uid", uid);
            r.put("year", d.getYear());
            r.put("month", d.getMonthValue());
            r.put("day", d.getDayOfMonth());
            r.put("num", 7 - k);
            r.put("task1", "0");
            r.put("task2", "0");
            r.put("task3", "0");
            server.store().table("sign_records").add(r);
        }
        // An empty username counts as no bound phone, so the task asks for binding first.
        SPUtils.getSPUtils().putString("puti_username", ""); // no phone bound
        SignActivity sign = start(SignActivity.class);
        sign.findViewById(R.id.btn_goto_sign_today).performClick();
        waitFor("chest row", () -> sign.findViewById(R.id.layout_can_task).isShown());

        sign.findViewById(R.id.btn_goto_task).performClick();
        // The bind button in the popup leads to the account page.
        BasePopWindow.mInflate.findViewById(R.id.btn_goto_bind_phone).performClick();
        assertEquals(PersonalAccountNew.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());

        // With a phone set, the next tap on the task button shows the task list.
        SPUtils.getSPUtils().putString("puti_username", "13904009999");
        settle(); // the task button ignores a second tap until the looper has run
        sign.findViewById(R.id.btn_goto_task).performClick();
        Button share = BasePopWindow.mInflate.findViewById(R.id.btn_share_app);
        // The share task is not done yet, so its button reads "去完成".
        assertEquals("去完成", share.getText().toString());
        share.performClick();
        // 分享走 Umeng 替身：这里没有微信客户端，不伪造分享结果
        BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_wchart).performClick();
        assertEquals("您没安装微信,请安装后分享", ShadowToast.getTextOfLatestToast());
    }
}
