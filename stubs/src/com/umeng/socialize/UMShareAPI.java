// Stand-in for the Umeng share SDK (com.umeng.socialize), which nobody serves; written from the app's callers.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Third-party sign-in. getPlatformInfo asks the platform's client app for the user's profile: it
 * starts that app (action {@link #ACTION_AUTH}, package of the client) for a result, and the
 * string extras it returns, forwarded here through onActivityResult, are the profile handed to
 * the listener. Without the client app the listener gets onError; nothing is ever made up.
 */
public class UMShareAPI {

    /** Intent action the client app is started with to authorise and return the profile. */
    public static final String ACTION_AUTH = "com.umeng.socialize.action.AUTH";
    /** Request code of that start. */
    public static final int REQUEST_AUTH = 0x5E01;

    private static UMShareAPI instance;

    private UMShareConfig config = new UMShareConfig();
    private SHARE_MEDIA pendingPlatform;
    private UMAuthListener pendingListener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (!Clients.isInstalled(activity, platform)) {
            listener.onError(platform, 0, new Throwable("未安装客户端: " + platform));
            return;
        }
        Intent intent = new Intent(ACTION_AUTH);
        intent.setPackage(Clients.packageOf(platform));
        intent.putExtra("platform", platform.name());
        try {
            activity.startActivityForResult(intent, REQUEST_AUTH);
        } catch (ActivityNotFoundException e) {
            listener.onError(platform, 0, e);
            return;
        }
        pendingPlatform = platform;
        pendingListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH || pendingListener == null) {
            return;
        }
        SHARE_MEDIA platform = pendingPlatform;
        UMAuthListener listener = pendingListener;
        pendingPlatform = null;
        pendingListener = null;
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            listener.onCancel(platform, 0);
            return;
        }
        Map<String, String> profile = new HashMap<>();
        Bundle extras = data.getExtras();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null) {
                profile.put(key, value.toString());
            }
        }
        listener.onComplete(platform, 0, profile);
    }
}
