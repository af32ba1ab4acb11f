/*
 * Wraps Calendar for the current year, month and day and for month lengths. Months are taken and
 * returned as 1 to 12 instead of Calendar's 0 to 11.
 */
package com.evvinix.mobile.utils;

import java.util.Calendar;

/**
 * 日期工具类，月份从 1 开始
 */
public class DateUtils {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 某年某月的天数 */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops the current time fields so only the given year and month decide the
        // result; for 2024 and 2 getActualMaximum returns 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 上个月的天数 */
    public static int getLastDaysOfMonth(int year, int month) {
        // January wraps to December of the year before, so (2024, 1) gives 31.
        return month == 1 ? getDaysOfMonth(year - 1, 12) : getDaysOfMonth(year, month - 1);
    }
}
