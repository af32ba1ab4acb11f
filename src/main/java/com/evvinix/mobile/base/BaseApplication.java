/*
 * Keeps app-wide static state: the login uid, persisted in the evvinix_app preferences, the
 * in-memory user, and the version read at startup. The static helpers use the application context
 * stored in onCreate, so they must not run before it.
 */
package com.evvinix.mobile.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evvinix.mobile.module.user.bean.UserBean;

/**
 * 应用入口：保存登录用户 uid（持久化）、当前用户信息、版本号
 */
public class BaseApplication extends Application {
    private static final String PREFS = "evvinix_app";
    private static final String KEY_UID = "uid";
    private static final String KEY_FIRST_RUN = "first_run";

    private static Context context;

    /** 登录用户 id，未登录为 "" */
    public static String uid = "";
    /** 当前用户信息，未加载时为 null */
    public static UserBean user;

    public static int versionCode;
    public static String versionName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // uid survives restarts through preferences; user does not, and it starts as null.
        uid = prefs().getString(KEY_UID, "");
        user = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            // A null versionName becomes "" so callers never see null.
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static boolean hasLogin() {
        return !TextUtils.isEmpty(uid);
    }

    public static void setUid(String newUid) {
        // A null uid is stored as "", and hasLogin then reports false.
        uid = newUid == null ? "" : newUid;
        prefs().edit().putString(KEY_UID, uid).apply();
    }

    /** 退出登录 */
    public static void clearUid() {
        uid = "";
        user = null;
        prefs().edit().remove(KEY_UID).apply();
    }

    /** 第一次调用返回 true，之后返回 false */
    public static boolean isFirstRun() {
        // A missing key counts as the first run; the false written here makes every later call
        // return false.
        boolean first = prefs().getBoolean(KEY_FIRST_RUN, true);
        if (first) {
            prefs().edit().putBoolean(KEY_FIRST_RUN, false).apply();
        }
        return first;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
