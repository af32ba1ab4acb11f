// Stand-in for the unserved AndroidVideoCache library (com.danikula:videocache): only the members the
// app calls. It caches nothing: getProxyUrl hands the original address on, so players stream it
// directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
