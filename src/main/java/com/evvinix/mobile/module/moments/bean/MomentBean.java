/*
 * Data holder for one timeline entry. type decides which fields matter: article entries use
 * content, album entries use album_img and album_name, and video entries use url_video and
 * video_name. Only type and content have setters, so a local entry can be relabelled or given text
 * without touching the other fields.
 */
package com.evvinix.mobile.module.moments.bean;

/**
 * 时光轴的一条记录 (home/friend/friendlist)：type 为 article（文字）、album（相册）、video（视频），
 * 本地引导项为 app；add_time 为毫秒时间戳字符串
 */
public class MomentBean {
    private int id;
    private int del_id;
    private String type;
    /**
     * add_time is kept as a string. Any date formatting must parse it into a number first, e.g.
     * "1500000000000" into a long of milliseconds.
     */
    private String add_time;
    private String content;
    private String head_portrait;
    private String real_name;
    private String album_img;
    private String album_name;
    private String url_video;
    private String video_name;

    public int getId() {
        return id;
    }

    public int getDel_id() {
        return del_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getAlbum_img() {
        return album_img;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getUrl_video() {
        return url_video;
    }

    public String getVideo_name() {
        return video_name;
    }
}
