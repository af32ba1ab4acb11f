/*
 * Mutable holder for one viewer message under a video together with the teacher's reply to it. It
 * carries the asker's nickname, avatar, text and time, the reply text, time and teacher details,
 * three integer status flags and a list of voice replies. Every field has a getter and a setter,
 * so the object can be filled by a parser or updated in place after a local action.
 */
package com.evvinix.mobile.module.gukhak.bean;

import java.util.List;


/**
 * 视频留言
 */
public class GXVideoAskBean {
    private int id;
    private String nick_name;
    private String head_portrait;
    private String comment;
    /**
     * Times are kept as the strings received; nothing here parses them, so any formatting is the
     * caller's job.
     */
    private String comment_time;
    private String reply;
    private String reply_time;
    private String teacher_name;
    private String teacher_avartar;
    /**
     * The is_ fields are plain ints, not booleans; compare them against the numeric codes sent,
     * and an absent value reads as 0.
     */
    private int is_delcomment;
    private int is_reply;
    private int is_delreply;
    /**
     * Voice replies are a list of RecorderBean that is null until set, so check it before
     * iterating.
     */
    private List<RecorderBean> reply_voice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_avartar() {
        return teacher_avartar;
    }

    public void setTeacher_avartar(String teacher_avartar) {
        this.teacher_avartar = teacher_avartar;
    }

    public int getIs_delcomment() {
        return is_delcomment;
    }

    public void setIs_delcomment(int is_delcomment) {
        this.is_delcomment = is_delcomment;
    }

    public int getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(int is_reply) {
        this.is_reply = is_reply;
    }

    public int getIs_delreply() {
        return is_delreply;
    }

    public void setIs_delreply(int is_delreply) {
        this.is_delreply = is_delreply;
    }

    public List<RecorderBean> getReply_voice() {
        return reply_voice;
    }

    public void setReply_voice(List<RecorderBean> reply_voice) {
        this.reply_voice = reply_voice;
    }

}
