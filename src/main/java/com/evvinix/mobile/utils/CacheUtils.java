/*
 * Lazily builds one HttpProxyCacheServer and hands the same instance to every later caller.
 */
package com.evvinix.mobile.utils;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * 视频缓存代理，全局一个
 */
public class CacheUtils {
    private static HttpProxyCacheServer server;

    public static HttpProxyCacheServer getServer(Context context) {
        if (server == null) {
            // The application context is passed so that the long-lived server keeps no Activity.
            server = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return server;
    }
}
