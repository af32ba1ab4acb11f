/*
 * Static helpers around external storage: a mount check, public directory paths, saving a Bitmap
 * as JPEG into a public directory, and existence and delete checks on a path. Before writing, the
 * save method checks the mount state and creates the target directory. It returns false on a null
 * bitmap, unmounted storage, a directory it cannot create, or an IO error.
 */
package com.evvinix.mobile.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 外部存储（SD 卡）工具：是否挂载、公共目录路径、保存图片、判断/删除文件
 */
public class SDCardHelper {

    /** 外部存储是否已挂载（可读写） */
    public static boolean isSDCardMounted() {
        // Only MEDIA_MOUNTED counts, so read-only media returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 公共目录（如 Environment.DIRECTORY_PICTURES）的绝对路径 */
    public static String getSDCardPublicDir(String dirType) {
        return Environment.getExternalStoragePublicDirectory(dirType).getAbsolutePath();
    }

    /** 把图片以 JPEG 保存到公共目录下的 fileName，成功返回 true */
    public static boolean saveBitmapToSDCardPublicDir(Bitmap bitmap, String dirType, String fileName) {
        if (bitmap == null || !isSDCardMounted()) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        // Creates the directory when missing and stops if that fails, since the file could not be
        // opened inside it.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // Quality 100 is the highest JPEG setting; the result says whether compression
            // succeeded, and a file with the same name is overwritten.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** 文件是否存在 */
    public static boolean isFileExist(String filePath) {
        // isFile returns false for directories, so a directory path does not count as an existing
        // file.
        return filePath != null && new File(filePath).isFile();
    }

    /** 删除文件，成功返回 true */
    public static boolean removeFileFromSDCard(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        // A missing file returns false without trying the delete.
        return file.exists() && file.delete();
    }
}
