/*
 * Describes one video found on the device. Every field is filled through the constructor, and
 * there are no setters. The class is Serializable, so an instance can travel in an Intent extra or
 * a Bundle. Only display name, path and duration have getters; the other fields are stored but
 * cannot be read.
 */
package com.evvinix.mobile.module.moments.bean;

import java.io.Serializable;

/**
 * 手机里的一个视频（MediaStore 的一行）；duration 为毫秒
 */
public class VideoBean implements Serializable {
    private int id;
    private String displayName;
    private String album;
    private String artist;
    private String title;
    private String mimeType;
    private String path;
    private long size;
    /**
     * Duration in milliseconds. For example, 90500 means 1 minute 30.5 seconds.
     */
    private long duration;

    public VideoBean(int id, String displayName, String album, String artist, String title,
                     String mimeType, String path, long size, long duration) {
        this.id = id;
        this.displayName = displayName;
        this.album = album;
        this.artist = artist;
        this.title = title;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
