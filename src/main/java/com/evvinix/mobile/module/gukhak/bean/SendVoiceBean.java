/*
 * Flat result of sending a voice reply. Unlike DataTemplant it has no data payload, so callers
 * read state, msg and reply_count straight from the top level.
 */
package com.evvinix.mobile.module.gukhak.bean;


/**
 * 语音回复结果：state、msg 和回复条数
 */
public class SendVoiceBean {
    private int state;
    private String msg;
    private int reply_count;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

}
