/*
 * Data holder for one list entry, whose fields match JSON keys by name when read through Gson,
 * with the key "class" mapped onto classX because class is a Java keyword. The fields are strings,
 * ints, one double and one untyped Object, and each has a plain getter and setter that stores any
 * value without checks. Implementing Serializable lets an instance be put into an Intent or Bundle
 * extra.
 */
package com.evvinix.mobile.module.gukhak.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization works one out from the class's shape, and
 * any change to the fields gives a different value.
 */
public class GukhakListBean implements Serializable {

    /**
     * When a key is missing from the JSON, Gson leaves the int fields at 0 and the String fields
     * at null, so a 0 here can mean either a real zero or a missing key.
     */
    private int id;
    private String name;
    private String avartar;
    private String imgpath;
    private String teacher_abstract;
    private int updates;
    private int plays;
    private String keyword1;
    private String keyword2;
    private String keyword3;
    private String add_time;
    private int is_attention;
    private int is_update;
    /**
     * Gson reads and writes the JSON key "class" through this field; Java code uses getClassX and
     * setClassX instead.
     */
    @SerializedName("class")
    private int classX;
    private int is_teacher;
    /**
     * Declared as Object, so Gson stores whatever JSON type arrives: a number becomes a Double, so
     * 12 turns into 12.0, a string stays a String, and null stays null. Callers must check the
     * runtime type before casting.
     */
    private Object teacher_id;
    private String title;
    private String videopath;
    private String videoimg;
    private int likes;
    private String video_adstract;
    /**
     * Kept as a double, so a price such as 9.9 is never cut down to a whole number when it is
     * read.
     */
    private double classprice;
    /**
     * The length is kept as raw text; nothing in this class parses it into a number.
     */
    private String longtime;
    private int is_jia;
    private int is_like;
    private int is_buy;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_jia() {
        return is_jia;
    }

    public void setIs_jia(int is_jia) {
        this.is_jia = is_jia;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvartar() {
        return avartar;
    }

    public void setAvartar(String avartar) {
        this.avartar = avartar;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getTeacher_abstract() {
        return teacher_abstract;
    }

    public void setTeacher_abstract(String teacher_abstract) {
        this.teacher_abstract = teacher_abstract;
    }

    public int getUpdates() {
        return updates;
    }

    public void setUpdates(int updates) {
        this.updates = updates;
    }

    public int getPlays() {
        return plays;
    }

    public void setPlays(int plays) {
        this.plays = plays;
    }

    public String getKeyword1() {
        return keyword1;
    }

    public void setKeyword1(String keyword1) {
        this.keyword1 = keyword1;
    }

    public String getKeyword2() {
        return keyword2;
    }

    public void setKeyword2(String keyword2) {
        this.keyword2 = keyword2;
    }

    public String getKeyword3() {
        return keyword3;
    }

    public void setKeyword3(String keyword3) {
        this.keyword3 = keyword3;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public int getClassX() {
        return classX;
    }

    public void setClassX(int classX) {
        this.classX = classX;
    }

    public int getIs_teacher() {
        return is_teacher;
    }

    public void setIs_teacher(int is_teacher) {
        this.is_teacher = is_teacher;
    }

    /**
     * Returns the stored value as it is; no conversion to a number or String happens here.
     */
    public Object getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(Object teacher_id) {
        this.teacher_id = teacher_id;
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

    public String getLongtime() {
        return longtime;
    }

    public void setLongtime(String longtime) {
        this.longtime = longtime;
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
}
