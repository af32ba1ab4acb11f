package com.evvinix.mobile.module.gukhak.bean;

/**
 * Data holder for the detail view of one item: id, cover image, play and like counts, description
 * text, a price and several int flags. Each field has a plain getter and setter that stores any
 * value without checks.
 */
public class TogetherDetailBean {

    private int id;
    private String videoimg;
    private int plays;
    private int likes;
    private String video_adstract;
    /**
     * The price is a double, so fractions such as 9.9 are kept exactly as they arrive.
     */
    private double classprice;
    /**
     * The int flags accept any value; nothing here limits them to 0 or 1, and code that reads them
     * decides what each value means.
     */
    private int is_attention;
    private int is_like;
    private int type;
    private int is_publish;
    /**
     * is_ask has the same plain getter and setter as the other flags; with Gson it stays 0 when
     * the key is missing.
     */
    private int is_ask;

    public int getIs_ask() {
        return is_ask;
    }

    public void setIs_ask(int is_ask) {
        this.is_ask = is_ask;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getVideo_adstract() {
        return video_adstract;
    }

    public void setVideo_adstract(String video_adstract) {
        this.video_adstract = video_adstract;
    }

    public double getClassprice() {
        return classprice;
    }

    public void setClassprice(double classprice) {
        this.classprice = classprice;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(int is_publish) {
        this.is_publish = is_publish;
    }
}
