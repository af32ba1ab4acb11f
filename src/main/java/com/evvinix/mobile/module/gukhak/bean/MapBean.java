/*
 * Data holder for one reply record as read from JSON. It keeps clip data in two forms that nothing
 * here links: three fixed slots (reply_voice1 to 3 with voice1_long to 3), and lists of paths,
 * lengths and ReplyVoiceBean pairs. The ids, texts, times, names and int flags have plain getters
 * and setters that store values without checks. It does not implement Serializable.
 */
package com.evvinix.mobile.module.gukhak.bean;

import java.util.List;

public class MapBean {

    /**
     * reply_id is held as a String, while ask_id is an int.
     */
    private String reply_id;
    private String comment;
    private String comment_time;
    private String reply;
    private String reply_time;
    /**
     * The three fixed slots are separate fields; filling one does not update the lists below, and
     * the lists do not update them.
     */
    private String reply_voice1;
    private String reply_voice2;
    private String reply_voice3;
    private String voice1_long;
    private String voice2_long;
    private String voice3_long;
    private int ask_id;
    private String nick_name;
    private String head_portrait;
    private String teacher_name;
    private String teacher_avartar;
    /**
     * The int flags store any value; with Gson they stay 0 when their key is missing.
     */
    private int is_delcomment;
    private int is_delreply;
    private int is_reply;
    private int is_add;
    /**
     * The lists are null until set or read from JSON. Getters return the stored list itself, not a
     * copy, so changes made through the returned list show up in this bean.
     */
    private List<String> voice;
    private List<String> voice_long;
    /**
     * Pairs a path with its length in one entry, unlike voice and voice_long, which must be
     * matched up by index.
     */
    private List<ReplyVoiceBean> reply_voice;

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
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

    public String getReply_voice1() {
        return reply_voice1;
    }

    public void setReply_voice1(String reply_voice1) {
        this.reply_voice1 = reply_voice1;
    }

    public String getReply_voice2() {
        return reply_voice2;
    }

    public void setReply_voice2(String reply_voice2) {
        this.reply_voice2 = reply_voice2;
    }

    public String getReply_voice3() {
        return reply_voice3;
    }

    public void setReply_voice3(String reply_voice3) {
        this.reply_voice3 = reply_voice3;
    }

    public String getVoice1_long() {
        return voice1_long;
    }

    public void setVoice1_long(String voice1_long) {
        this.voice1_long = voice1_long;
    }

    public String getVoice2_long() {
        return voice2_long;
    }

    public void setVoice2_long(String voice2_long) {
        this.voice2_long = voice2_long;
    }

    public String getVoice3_long() {
        return voice3_long;
    }

    public void setVoice3_long(String voice3_long) {
        this.voice3_long = voice3_long;
    }

    public int getAsk_id() {
        return ask_id;
    }

    public void setAsk_id(int ask_id) {
        this.ask_id = ask_id;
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

    public int getIs_delreply() {
        return is_delreply;
    }

    public void setIs_delreply(int is_delreply) {
        this.is_delreply = is_delreply;
    }

    public int getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(int is_reply) {
        this.is_reply = is_reply;
    }

    public int getIs_add() {
        return is_add;
    }

    public void setIs_add(int is_add) {
        this.is_add = is_add;
    }

    public List<String> getVoice() {
        return voice;
    }

    public void setVoice(List<String> voice) {
        this.voice = voice;
    }

    public List<String> getVoice_long() {
        return voice_long;
    }

    public void setVoice_long(List<String> voice_long) {
        this.voice_long = voice_long;
    }

    public List<ReplyVoiceBean> getReply_voice() {
        return reply_voice;
    }

    /**
     * Stores the caller's list directly, so later changes to that list affect this bean.
     */
    public void setReply_voice(List<ReplyVoiceBean> reply_voice) {
        this.reply_voice = reply_voice;
    }

    /**
     * One voice clip: a path and its length as text. It is static, so it can be created without a
     * MapBean instance.
     */
    public static class ReplyVoiceBean {

        private String reply_voice;
        private String voice_long;

        public String getReply_voice() {
            return reply_voice;
        }

        public void setReply_voice(String reply_voice) {
            this.reply_voice = reply_voice;
        }

        public String getVoice_long() {
            return voice_long;
        }

        public void setVoice_long(String voice_long) {
            this.voice_long = voice_long;
        }

        /**
         * The empty constructor leaves both fields null, to be filled in by the setters.
         */
        public ReplyVoiceBean() {
        }

        /**
         * Builds a complete pair in one call, for example new ReplyVoiceBean(path, "12.7").
         */
        public ReplyVoiceBean(String reply_voice, String voice_long) {
            this.reply_voice = reply_voice;
            this.voice_long = voice_long;
        }
    }
}
