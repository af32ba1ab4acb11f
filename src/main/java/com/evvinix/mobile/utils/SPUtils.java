/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. getSPUtils builds
 * the instance from BaseApplication's context and builds it again whenever that context is a
 * different object from the stored one. The put methods save with apply, and the getters read with
 * a fixed or caller-given default.
 */
package com.evvinix.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvinix.mobile.base.BaseApplication;

/**
 * SharedPreferences 工具类
 */
public class SPUtils {
    private static final String FILE_NAME = "evvinix_sp";
    private static SPUtils spUtils;
    private SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getSPUtils() {
        Context context = BaseApplication.getContext();
        // Compares by reference: a new context object replaces the singleton even though it opens
        // the same file.
        if (spUtils == null || spUtils.context != context) {
            spUtils = new SPUtils(context);
            spUtils.context = context;
        }
        return spUtils;
    }

    /**
     * Remembers which context built the current instance, for the check in getSPUtils.
     */
    private Context context;

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key returns an empty string, not null.
        return sp.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
