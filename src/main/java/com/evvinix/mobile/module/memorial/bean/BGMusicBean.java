/*
 * Read-only pair of a music track's display name and its file path.
 */
package com.evvinix.mobile.module.memorial.bean;

/**
 * 背景音乐 (home/first/systemmusic)
 */
public class BGMusicBean {
    private String music_name;
    private String path;

    public String getMusic_name() {
        return music_name;
    }

    public String getPath() {
        return path;
    }
}
