/*
 * Serializable description of one video: title, stream address, cover, counters, purchase and like
 * flags, price, and the teacher's id, name, avatar and follow flag. Serializable lets a whole
 * instance go into an Intent or Bundle extra. Every field has a setter, so a screen can change
 * state such as likes or is_like on its own copy.
 */
package com.evvinix.mobile.module.gukhak.bean;

import java.io.Serializable;


/**
 * 国学视频详情（is_buy==1 表示未购买，只能试看）
 */
public class GXVideoDetailBean implements Serializable {
    private int id;
    private String title;
    private String videopath;
    private String videoimg;
    /**
     * plays and likes are int counts; is_like, is_buy and is_attention are int flags rather than
     * booleans, so compare them to numbers.
     */
    private int plays;
    private int likes;
    private int is_like;
    private int is_buy;
    /**
     * classprice is a double, so format it explicitly when a fixed number of decimals must be
     * shown.
     */
    private double classprice;
    private int teacher_id;
    private String video_adstract;
    private String avartar;
    private String name;
    private int is_attention;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getVideoimg() {
        return videoimg;
    }

    public void setVideoimg(String videoimg) {
        this.videoimg = videoimg;
    }

    public int getPlays() {
        return plays;
    }

    public void setPlays(int plays) {
        this.plays = plays;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public double getClassprice() {
        return classprice;
    }

    public void setClassprice(double classprice) {
        this.classprice = classprice;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getVideo_adstract() {
        return video_adstract;
    }

    public void setVideo_adstract(String video_adstract) {
        this.video_adstract = video_adstract;
    }

    public String getAvartar() {
        return avartar;
    }

    public void setAvartar(String avartar) {
        this.avartar = avartar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    /**
     * A fixed serialVersionUID keeps older serialized copies readable after fields are added or
     * removed. Missing fields come back with their default values.
     */
    private static final long serialVersionUID = 1L;

}
