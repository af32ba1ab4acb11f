/*
 * Result of posting a question or follow-up. reply_id and time are both strings, so parse time as
 * a long before treating it as milliseconds.
 */
package com.evvinix.mobile.module.gukhak.adapter;


/**
 * 提问/追问成功后返回的 reply_id 和时间（毫秒）
 */
public class AddAskBean {
    private String reply_id;
    private String time;

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
