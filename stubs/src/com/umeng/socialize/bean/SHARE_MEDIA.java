// Stand-in for the Umeng share SDK (com.umeng.socialize), which nobody serves; written from the app's callers.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

/** The platforms the app shares to or signs in with. */
public enum SHARE_MEDIA {
    GENERIC,
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
