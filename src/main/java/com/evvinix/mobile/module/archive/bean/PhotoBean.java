/*
 * Read-only photo record: an album image id and an image path, both strings.
 */
package com.evvinix.mobile.module.archive.bean;

/**
 * 相册中的一张照片 (home/lzx/xiangcenei、home/cemsss/albumimg)
 */
public class PhotoBean {
    private String album_img_id;
    private String path;

    public String getAlbum_img_id() {
        return album_img_id;
    }

    public String getPath() {
        return path;
    }
}
