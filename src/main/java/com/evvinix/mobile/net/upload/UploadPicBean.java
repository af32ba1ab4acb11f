/*
 * Holds the server-side path returned after an upload, read through getLujing.
 */
package com.evvinix.mobile.net.upload;

/**
 * 上传文件后服务器保存的路径
 */
public class UploadPicBean {
    private String lujing;

    public String getLujing() {
        return lujing;
    }
}
