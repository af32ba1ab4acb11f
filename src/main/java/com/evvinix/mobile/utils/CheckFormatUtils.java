/*
 * Checks user input with plain static tests: a regex for mobile numbers, a date and checksum test
 * for 18-digit ID numbers, and integer parsing for amounts.
 */
package com.evvinix.mobile.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 输入格式校验：手机号、身份证号、金额
 */
public class CheckFormatUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    public static boolean isMobile(String phone) {
        // matches requires the whole string to fit, so "13912345678" passes while a 12-digit
        // string or one with spaces fails.
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 18 位居民身份证号：前 17 位数字，出生日期有效且不晚于今天，末位校验码按 GB 11643 计算（X 不分大小写）
     */
    public static boolean personIdValidation(String id) {
        if (TextUtils.isEmpty(id) || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as 19990231 instead of rolling them into
        // March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(id.substring(6, 14));
            if (birthday.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight and summed, and the
            // remainder mod 11 picks the expected check character: a sum of 189 gives 189 % 11 =
            // 2, so the last character must be X or x.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    /** 整数金额；空、非数字或超出 int 范围时为 null */
    public static Integer parseAmount(String text) {
        try {
            // Accepts a leading sign, so "-5" yields -5; "12.5", "abc", null and "2147483648" all
            // throw and yield null.
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
