/*
 * Data holder for one timeline album: id, name, cover image, creation time and picture count. It
 * exposes getters only.
 */
package com.evvinix.mobile.module.moments.bean;

/**
 * 时光轴相册 (home/friend/getalbum)
 */
public class MomentAlbumBean {
    private String id;
    private String album_name;
    private String album_img;
    private String add_time;
    private int count;

    public String getId() {
        return id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getAlbum_img() {
        return album_img;
    }

    public String getAdd_time() {
        return add_time;
    }

    public int getCount() {
        return count;
    }
}
