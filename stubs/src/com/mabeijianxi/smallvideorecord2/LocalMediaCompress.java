// Stand-in for the unserved small-video-record2 library: compression of a local video, as the app
// calls it. The real library re-encodes with its FFmpeg code, which is not here: the stand-in
// writes the clip unchanged into the recorder's cache folder and takes the thumbnail with the
// platform's MediaMetadataRetriever.
package com.mabeijianxi.smallvideorecord2;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalMediaCompress {

    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    /** Runs on the calling thread; the bean tells whether a video came out and where it and its thumbnail are. */
    public OnlyCompressOverBean startCompress() {
        OnlyCompressOverBean bean = new OnlyCompressOverBean();
        String source = config.getVideoPath();
        if (source == null || !new File(source).isFile()) {
            bean.setSucceed(false);
            return bean;
        }
        File dir = outputDir(new File(source).getParentFile());
        String name = String.valueOf(System.currentTimeMillis());
        File video = new File(dir, name + ".mp4");
        File thumb = new File(dir, name + ".jpg");
        bean.setSucceed(copy(new File(source), video));
        bean.setVideoPath(video.getAbsolutePath());
        saveFrame(video.getAbsolutePath(), config.getCaptureThumbnailsTime(), thumb);
        bean.setPicPath(thumb.getAbsolutePath());
        return bean;
    }

    /** JianXiCamera's cache folder, else the given fallback. */
    static File outputDir(File fallback) {
        String cache = JianXiCamera.getVideoCachePath();
        File dir = cache != null ? new File(cache) : fallback;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.d("copy failed: " + e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Writes the frame at {@code second} as JPEG; false when the platform gives no frame. */
    static boolean saveFrame(String videoPath, int second, File jpg) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        OutputStream out = null;
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(second * 1000000L);
            if (frame == null) {
                frame = retriever.getFrameAtTime();
            }
            if (frame == null) {
                return false;
            }
            out = new FileOutputStream(jpg);
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            Log.d("no thumbnail: " + e);
            return false;
        } finally {
            close(out);
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
