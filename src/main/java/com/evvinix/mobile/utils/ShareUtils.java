/*
 * Builds a web-page share from a title, description, link and thumbnail, then starts it through
 * the given ShareAction in one call. A null or empty image address falls back to the app launcher
 * icon.
 */
package com.evvinix.mobile.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.evvinix.mobile.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享网页：标题、描述、链接和缩略图（没有图片地址时用应用图标）
 */
public class ShareUtils {

    public static void prepareShareWeb(ShareAction action, Activity activity, String title, String desc,
                                       String url, String imageUrl) {
        UMImage thumb = TextUtils.isEmpty(imageUrl)
                ? new UMImage(activity, R.mipmap.ic_launcher)
                : new UMImage(activity, imageUrl);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        // A null description is sent as an empty string, while the title and link are passed
        // through as given.
        web.setDescription(desc == null ? "" : desc);
        action.withMedia(web).share();
    }
}
