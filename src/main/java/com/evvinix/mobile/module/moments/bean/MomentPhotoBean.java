/*
 * Holds the URL of one picture inside an album.
 */
package com.evvinix.mobile.module.moments.bean;

/**
 * 相册中的一张图片 (home/friend/getalbumimg)
 */
public class MomentPhotoBean {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
