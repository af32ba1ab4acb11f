// Stand-in for the unserved small-video-record2 library: its logging helper, as the app calls it.
package com.mabeijianxi.smallvideorecord2;

public class Log {

    public static void d(String msg) {
        android.util.Log.d("smallvideorecord2", String.valueOf(msg));
    }
}
