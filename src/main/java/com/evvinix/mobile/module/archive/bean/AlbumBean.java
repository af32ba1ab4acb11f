/*
 * Holds one album record as plain string fields, each readable and writable both directly and
 * through a matching getter and setter; nothing here validates or converts values.
 */
package com.evvinix.mobile.module.archive.bean;

/**
 * Field names use underscores, so the accessors are named getAlbum_id, setCemetery_id and so on
 * rather than in camel case.
 */
public class AlbumBean {
    public String type;
    public String path;
    public String album_id;
    public String cemetery_id;
    public String album_name;
    public String add_time;
    public String frontcover_id;
    /**
     * Stored as text, so a caller wanting a number must parse it; for example
     * Integer.parseInt("12") gives 12, while a null or non-numeric value throws
     * NumberFormatException there.
     */
    public String count;
    public String hall_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getCemetery_id() {
        return cemetery_id;
    }

    public void setCemetery_id(String cemetery_id) {
        this.cemetery_id = cemetery_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getFrontcover_id() {
        return frontcover_id;
    }

    public void setFrontcover_id(String frontcover_id) {
        this.frontcover_id = frontcover_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getHall_id() {
        return hall_id;
    }

    public void setHall_id(String hall_id) {
        this.hall_id = hall_id;
    }
}
