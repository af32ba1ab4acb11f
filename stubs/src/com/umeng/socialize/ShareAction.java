// Stand-in for the Umeng share SDK (com.umeng.socialize), which nobody serves; written from the app's callers.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * One share to one platform. The share service and the platforms' client apps are not here, so
 * share() always ends in the listener's onError naming the platform as unavailable: nothing is
 * ever reported as shared.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        String reason = Clients.isInstalled(activity, platform)
                ? "分享服务不可用: " + platform
                : "未安装客户端: " + platform;
        callback.onError(platform, new Throwable(reason));
    }
}
