/*
 * Reports whether a given app is installed by looking up its package name through PackageManager.
 * The three public checks each pass a fixed package name to one shared helper, which also returns
 * false for a null context.
 */
package com.evvinix.mobile.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查第三方客户端（微信、QQ、新浪微博）是否已安装
 */
public class CheckThirdpartyUtils {

    private static final String PACKAGE_WEIXIN = "com.tencent.mm";
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_SINA = "com.sina.weibo";

    /** 微信客户端是否安装 */
    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, PACKAGE_WEIXIN);
    }

    /** QQ客户端是否安装 */
    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, PACKAGE_QQ);
    }

    /** 新浪微博客户端是否安装 */
    public static boolean isSinaClientAvailable(Context context) {
        return isInstalled(context, PACKAGE_SINA);
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find. On Android
            // 11 and later this includes packages hidden from this app by package visibility
            // rules, which also read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
