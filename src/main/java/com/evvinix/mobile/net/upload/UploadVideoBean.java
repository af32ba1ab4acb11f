/*
 * Wraps an upload response: a state code, a message, and a nested UploadPicBean that carries the
 * saved path.
 */
package com.evvinix.mobile.net.upload;

/**
 * 上传视频/语音的返回 {"state":1,"msg":"","data":{"lujing":"/upload/..."}}
 */
public class UploadVideoBean {
    private int state;
    private String msg;
    private UploadPicBean data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public UploadPicBean getData() {
        return data;
    }
}
