/*
 * Sends every log line under one shared tag, and drops all of them when the public isDebug switch
 * is turned off.
 */
package com.evvinix.mobile.utils;

import android.util.Log;

/**
 * 日志工具类，统一使用一个TAG
 */
public class LogUtil {
    private static final String TAG = "evvinix";
    public static boolean isDebug = true;

    public static void d(String msg) {
        // String.valueOf turns a null message into "null", since Log rejects a null message.
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (isDebug) Log.w(TAG, String.valueOf(msg));
    }
}
