/*
 * Loads network images by URL. It checks a memory map first, then an optional cache file, and only
 * then downloads on a new thread. A set of URLs in flight stops duplicate downloads: later callers
 * for the same URL are queued and called back when the first download ends. memoryCache has its
 * own lock, and loading and waiting share the loading lock, because download threads and callers
 * touch them concurrently. The file cache stays off until setCache2File(true) and uses
 * setCachedDir, or else the app cache directory.
 */
package com.evvinix.mobile.module.worship.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evvinix.mobile.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 异步加载网络图片：内存缓存，可选文件缓存。已缓存的图片立即回调，否则在后台线程下载完成后回调
 */
public class AsyncImageLoader {

    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap, String imageUrl);
    }

    private final Context context;
    private final Map<String, Bitmap> memoryCache = new HashMap<>();
    private final Set<String> loading = new HashSet<>();
    /**
     * Holds the callbacks of callers that asked for a URL while it was already downloading. Each
     * entry is removed together with its URL from loading, under the loading lock.
     */
    private final Map<String, List<ImageCallback>> waiting = new HashMap<>();
    private boolean cache2File;
    private String cachedDir;

    public AsyncImageLoader(Context context) {
        this.context = context;
    }

    public void setCache2File(boolean cache2File) {
        this.cache2File = cache2File;
    }

    public void setCachedDir(String cachedDir) {
        this.cachedDir = cachedDir;
    }

    /**
     * @param cache2Memory 下载后是否放进内存缓存
     * @return 已缓存的图片，尚未加载时为 null
     */
    public Bitmap downloadImage(final String url, final boolean cache2Memory, final ImageCallback callback) {
        if (url == null) {
            return null;
        }
        Bitmap cached;
        synchronized (memoryCache) {
            cached = memoryCache.get(url);
        }
        // A memory hit is returned even when cache2Memory is false; the flag only decides whether
        // a file hit or a fresh download is added to memory.
        if (cached == null) {
            cached = readFile(url);
            if (cached != null && cache2Memory) {
                synchronized (memoryCache) {
                    memoryCache.put(url, cached);
                }
            }
        }
        // Hits call back synchronously on the caller's thread before returning, so the callback
        // runs before the caller sees the return value.
        if (cached != null) {
            if (callback != null) {
                callback.onImageLoaded(cached, url);
            }
            return cached;
        }
        synchronized (loading) {
            // add returns false when another thread is already downloading this URL. The callback
            // then waits for that download instead of starting a second one, and a null callback
            // is dropped.
            if (!loading.add(url)) {
                if (callback != null) {
                    List<ImageCallback> list = waiting.get(url);
                    if (list == null) {
                        list = new ArrayList<>();
                        waiting.put(url, list);
                    }
                    list.add(callback);
                }
                return null;
            }
        }
        new Thread() {
            @Override
            public void run() {
                // Stays null on any failure, so the callbacks receive null to signal that the
                // image could not be loaded.
                Bitmap bitmap = null;
                List<ImageCallback> waiters = null;
                try {
                    byte[] bytes = fetch(url);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        if (cache2Memory) {
                            synchronized (memoryCache) {
                                memoryCache.put(url, bitmap);
                            }
                        }
                        // The raw bytes, not the decoded bitmap, go to the cache file, so readFile
                        // later decodes exactly what the server sent.
                        writeFile(url, bytes);
                    }
                } catch (Exception e) {
                    LogUtil.e("图片下载失败 " + url + ": " + e);
                } finally {
                    // Clearing the in-flight mark and taking the waiter list in one locked step
                    // means a caller arriving after this point starts a new download rather than
                    // joining a list nobody will read.
                    synchronized (loading) {
                        loading.remove(url);
                        waiters = waiting.remove(url);
                    }
                }
                // Callbacks run on this download thread, outside any lock, so a callback that
                // touches views has to move that work to the main thread itself.
                if (callback != null) {
                    callback.onImageLoaded(bitmap, url);
                }
                if (waiters != null) {
                    for (ImageCallback w : waiters) {
                        w.onImageLoaded(bitmap, url);
                    }
                }
            }
        }.start();
        return null;
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second connect and read timeouts; a timeout throws and ends as a null bitmap in
        // downloadImage.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        InputStream in = null;
        try {
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }

    private File cacheFile(String url) {
        String dir = cachedDir != null ? cachedDir
                : (context != null ? context.getCacheDir().getAbsolutePath() : null);
        // The file name is the URL's hash in hex: hashCode 255 gives img_ff and -1 gives
        // img_ffffffff. With no cachedDir and no context there is no file, and both file methods
        // do nothing.
        return dir == null ? null : new File(dir, "img_" + Integer.toHexString(url.hashCode()));
    }

    private Bitmap readFile(String url) {
        if (!cache2File) {
            return null;
        }
        File f = cacheFile(url);
        // Returns null when caching is off, the file is absent, or the file cannot be decoded.
        return f != null && f.isFile() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
    }

    private void writeFile(String url, byte[] bytes) {
        if (!cache2File) {
            return;
        }
        File f = cacheFile(url);
        if (f == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtil.e("图片缓存失败 " + f + ": " + e);
        }
    }
}
