/*
 * Holds one recorded clip as a path and a length string. There is no empty constructor, so code
 * that calls a constructor must supply both values.
 */
package com.evvinix.mobile.module.gukhak.bean;

public class RecorderBean {
    private String reply_voice;
    private String voice_long;

    public RecorderBean(String reply_voice, String voice_long) {
        this.reply_voice = reply_voice;
        this.voice_long = voice_long;
    }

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
}
