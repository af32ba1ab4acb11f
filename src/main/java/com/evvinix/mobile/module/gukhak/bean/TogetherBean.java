/*
 * Mutable record for one feed entry: who posted it, when, its kind and its content fields. Only
 * type is numeric. Everything else, including is_height and longtime, stays a string as received,
 * so numeric use needs parsing and a null check first.
 */
package com.evvinix.mobile.module.gukhak.bean;


/**
 * 一起学课程动态：type 1 文字，2 视频，3 语音
 */
public class TogetherBean {
    private String avartar;
    private String add_time;
    private String name;
    /**
     * As an int, an absent type reads as 0, which matches none of the documented kinds.
     */
    private int type;
    private String publish;
    private String is_height;
    private String longtime;
    private String videoimg;

    public String getAvartar() {
        return avartar;
    }

    public void setAvartar(String avartar) {
        this.avartar = avartar;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getIs_height() {
        return is_height;
    }

    public void setIs_height(String is_height) {
        this.is_height = is_height;
    }

    public String getLongtime() {
        return longtime;
    }

    public void setLongtime(String longtime) {
        this.longtime = longtime;
    }

    public String getVideoimg() {
        return videoimg;
    }

    public void setVideoimg(String videoimg) {
        this.videoimg = videoimg;
    }

}
