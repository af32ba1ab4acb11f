/*
 * Downloads a new APK on a background thread and hands it to the system installer. onStartCommand
 * checks the URL, refuses a second request while the volatile isDownloading flag is set, and
 * starts a worker thread that runs download. The result is posted back to the main thread, which
 * clears the flag and shows toasts unless the request is silent. It then either starts
 * installIntent directly or posts a notification carrying it through notifyDownloaded. Files go to
 * a per-version path under the app cache, written first to a .part file and renamed when complete,
 * and the service stops itself once the outcome is handled.
 */
package com.evvinix.mobile.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvinix.mobile.R;
import com.evvinix.mobile.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包
 * <p>
 * extras: apk_url 安装包地址, version_name 版本名, is_silence 是否静默下载, what_is_new 更新内容。
 * 非静默：提示开始下载，下载完成后把安装包交给系统安装；静默：后台下载，完成后发通知，点通知安装。
 */
public class UpdateService extends Service {
    /**
     * Passed to FileProvider.getUriForFile, so it has to equal the authority of a FileProvider
     * declared for this app whose paths cover the cache update directory; otherwise getUriForFile
     * throws.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.evvinix.mobile.fileprovider";
    private static final String CHANNEL_ID = "update";
    /**
     * A fixed id means a later completed download replaces the earlier notification instead of
     * adding another.
     */
    private static final int NOTIFY_ID = 1001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read in onStartCommand and cleared in a main-thread post; volatile keeps each write visible
     * across threads.
     */
    private volatile boolean isDownloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // There is nothing to download, so this start request is ended at once.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String apkUrl = intent.getStringExtra("apk_url");
        final String versionName = intent.getStringExtra("version_name");
        final boolean isSilence = intent.getBooleanExtra("is_silence", false);
        final String whatIsNew = intent.getStringExtra("what_is_new");
        if (TextUtils.isEmpty(apkUrl)) {
            if (!isSilence) {
                toast("下载地址有误");
            }
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A duplicate request returns without stopSelf; the download already running stops the
        // service when it finishes.
        if (isDownloading) {
            if (!isSilence) {
                toast("新版本正在下载中");
            }
            return START_NOT_STICKY;
        }
        isDownloading = true;
        if (!isSilence) {
            toast("开始下载新版本");
        }
        // Computed on the main thread before the worker starts, so the worker and the main-thread
        // callback share the same File.
        final File apkFile = apkFile(versionName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(apkUrl, apkFile);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the same thread that checks it, so a request arriving after
                        // this point starts a fresh download.
                        isDownloading = false;
                        if (!ok) {
                            if (!isSilence) {
                                toast("下载失败,请稍后重试");
                            }
                        } else if (isSilence) {
                            notifyDownloaded(apkFile, versionName, whatIsNew);
                        } else {
                            toast("下载完成");
                            // installIntent adds FLAG_ACTIVITY_NEW_TASK, which startActivity needs
                            // when called from a Service.
                            startActivity(installIntent(UpdateService.this, apkFile));
                        }
                        // Reached on failure, silent success and normal success alike.
                        stopSelf();
                    }
                });
            }
        }, "UpdateService").start();
        return START_NOT_STICKY;
    }

    /** 安装包存放位置：cache/update/evvinix_<版本名>.apk */
    private File apkFile(String versionName) {
        File dir = new File(getCacheDir(), "update");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Characters other than letters, digits, dot, underscore and hyphen become underscores, so
        // a version name such as "2.1 beta/rc" yields evvinix_2.1_beta_rc.apk; an empty or null
        // name yields evvinix_latest.apk.
        String name = TextUtils.isEmpty(versionName) ? "latest" : versionName.replaceAll("[^0-9A-Za-z._-]", "_");
        return new File(dir, "evvinix_" + name + ".apk");
    }

    /** 下载到临时文件，成功后改名为 target；失败时不留下半个文件 */
    private boolean download(String apkUrl, File target) {
        // Writes go to the target path plus ".part", so the target only appears once the whole
        // body has been read.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            // Any status other than 200 fails before the .part file is opened, so nothing is
            // written to disk.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e("下载新版本失败, HTTP " + connection.getResponseCode() + ": " + apkUrl);
                return false;
            }
            // try-with-resources flushes and closes both streams before the rename below, so the
            // renamed file is complete.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // File.renameTo is not guaranteed to replace an existing file, so an old copy with the
            // same name is removed first.
            if (target.exists()) {
                target.delete();
            }
            // Success is reported only if the rename succeeded.
            return part.renameTo(target);
        } catch (IOException e) {
            LogUtil.e("下载新版本失败: " + e);
            // Drops a partly written file after a network or disk error.
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** 把安装包交给系统安装程序 */
    public static Intent installIntent(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the intent is started from a Service or through a notification rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void notifyDownloaded(File apkFile, String versionName, String whatIsNew) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later do not show notifications without a channel; creating a
            // channel whose id already exists does not add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "软件升级", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23, and newer Android versions require every
            // PendingIntent to state its mutability.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // intent for each new download.
        PendingIntent install = PendingIntent.getActivity(this, 0, installIntent(this, apkFile), flags);
        // With versionName "2.1" the title reads "新版本 2.1 已下载，点击安装"; with no name it reads "新版本
        // 已下载，点击安装".
        String title = "新版本" + (TextUtils.isEmpty(versionName) ? "" : " " + versionName) + " 已下载，点击安装";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(whatIsNew == null ? "" : whatIsNew)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(whatIsNew == null ? "" : whatIsNew))
                .setContentIntent(install)
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
    }

    private void toast(String msg) {
        // Called only from onStartCommand or a mainHandler post, both on the main thread that
        // Toast needs.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
