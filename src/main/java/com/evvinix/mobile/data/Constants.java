/*
 * Holds year, month and day values read from DateUtils once, when this class first loads.
 */
package com.evvinix.mobile.data;

import com.evvinix.mobile.utils.DateUtils;

public class Constants {
    public static int mYear = DateUtils.getYear();
    public static int mMonth = DateUtils.getMonth();
    public static int mDay = DateUtils.getCurrentDayOfMonth();
}
