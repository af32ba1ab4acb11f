// Stand-in for the Umeng share SDK (com.umeng.socialize), which nobody serves; written from the app's callers.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** Keeps the app keys the app configures for each platform (nothing here reads them back). */
public class PlatformConfig {

    private static final Map<String, String[]> KEYS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        KEYS.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put("qq", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        KEYS.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }
}
