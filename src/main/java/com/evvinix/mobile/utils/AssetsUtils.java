/*
 * Reads a whole asset file into a String by copying it through a 4 KB buffer into memory and
 * decoding the bytes as UTF-8. It logs and returns an empty string if the asset cannot be opened
 * or read.
 */
package com.evvinix.mobile.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的文本文件
 */
public class AssetsUtils {

    /**
     * 以 UTF-8 读出 assets 中 fileName 的全部内容，读不到时返回空字符串
     */
    public String getFromAsset(Context context, String fileName) {
        // Declared outside the try so that finally can close the stream whether reading succeeded
        // or failed.
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The loop ends at end of stream, when read returns -1.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e("读取 assets/" + fileName + " 失败: " + e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
