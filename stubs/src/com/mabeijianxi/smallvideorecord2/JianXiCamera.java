// Stand-in for the unserved small-video-record2 library: its set-up calls, as the app makes them.
// It only keeps the folder recordings and compressed copies go to.
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class JianXiCamera {

    private static String videoCachePath;

    /** Folder for recordings (the app passes DCIM/zhcc/). */
    public static void setVideoCachePath(String path) {
        videoCachePath = path;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }

    /** The real library loads its FFmpeg code here; the stand-in has none to load. */
    public static void initialize(boolean debug, String logPath) {
        Log.d("JianXiCamera.initialize debug=" + debug + " cache=" + videoCachePath);
    }
}
