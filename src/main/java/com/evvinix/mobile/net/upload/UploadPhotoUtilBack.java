/*
 * Sends one file as a single multipart/form-data POST part and returns the response body as UTF-8
 * text, blocking the calling thread until it is done. Any exception, or any status other than 200,
 * is logged and turned into null. The finally block disconnects the connection whenever one was
 * opened.
 */
package com.evvinix.mobile.net.upload;

import com.evvinix.mobile.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 同步上传一个文件（multipart/form-data），返回服务器的响应文本，失败返回 null
 */
public class UploadPhotoUtilBack {

    public static String uploadFile(File file, String url, String fieldName) {
        // A random UUID serves as the part boundary. It is ASCII, so writeBytes, which keeps only
        // the low byte of each char, writes it correctly.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + boundary + "\r\n");
            // This header is encoded as UTF-8 because the field name and file name may hold
            // non-ASCII characters that writeBytes would cut down to one byte each.
            out.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                    + file.getName() + "\"\r\n").getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            try {
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // The closing delimiter is the boundary followed by two dashes, which ends the
            // multipart body.
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            out.close();
            // getResponseCode sends the body and waits for the status; a reply other than 200
            // returns null without reading the response body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e("上传失败: " + conn.getResponseCode());
                return null;
            }
            InputStream response = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((len = response.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            response.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.e("上传失败: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
