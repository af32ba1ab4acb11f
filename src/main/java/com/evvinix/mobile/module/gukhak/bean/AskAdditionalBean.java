package com.evvinix.mobile.module.gukhak.bean;

import java.util.List;

/**
 * 视频问答：每个 DataBean 是一组问答，map 的第一条是提问，其余是追问
 */
public class AskAdditionalBean {

    public static class DataBean {
        private List<MapBean> map;

        public List<MapBean> getMap() {
            return map;
        }

        public void setMap(List<MapBean> map) {
            this.map = map;
        }

        /** 一条提问或追问，带老师的文字回复和语音回复 */
        public static class MapBean {
            private String answer_id;
            private String reply_id;
            private String comment;
            private String comment_time;
            private String reply;
            private String reply_time;
            private String nick_name;
            private String head_portrait;
            private String teacher_name;
            private String teacher_avartar;
            private int is_delcomment;
            private int is_delreply;
            private int is_reply;
            private int is_add;
            private List<ReplyVoiceBean> reply_voice;

            public String getAnswer_id() {
                return answer_id;
            }

            public void setAnswer_id(String answer_id) {
                this.answer_id = answer_id;
            }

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

            public List<ReplyVoiceBean> getReply_voice() {
                return reply_voice;
            }

            public void setReply_voice(List<ReplyVoiceBean> reply_voice) {
                this.reply_voice = reply_voice;
            }

            /** 一条语音回复：文件路径（以 "/" 开头）和秒数 */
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

                public ReplyVoiceBean() {
                }

                public ReplyVoiceBean(String reply_voice, String voice_long) {
                    this.reply_voice = reply_voice;
                    this.voice_long = voice_long;
                }
            }
        }
    }
}
