/*
 * Shows a short toast from any thread and silently ignores a null context. On the main thread it
 * shows the toast at once; on any other thread it posts the same call to a Handler on the main
 * looper.
 */
package com.evvinix.mobile.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类，可在任意线程调用
 */
public class ToastUtils {

    public static void shortToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // Comparing loopers tells whether the current thread is the main one. A worker thread with
        // no looper gets null here and so takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
