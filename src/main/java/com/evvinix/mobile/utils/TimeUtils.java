/*
 * Formats a millisecond epoch timestamp as a year-month-day string in the device's default time
 * zone.
 */
package com.evvinix.mobile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    /** 毫秒时间戳 → "yyyy-MM-dd" */
    public static String getDayTimeFromMillisecond(Long millisecond) {
        // A new formatter is made on each call, and a null argument throws when it is unboxed.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millisecond));
    }
}
