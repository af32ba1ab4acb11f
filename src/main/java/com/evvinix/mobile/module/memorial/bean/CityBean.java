/*
 * Mutable region entry with an integer id and upid and a display name.
 */
package com.evvinix.mobile.module.memorial.bean;

/**
 * 省市区 (home/miss/option)，下拉框显示 name
 */
public class CityBean {
    private int id;
    private String name;
    private int upid;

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

    public int getUpid() {
        return upid;
    }

    public void setUpid(int upid) {
        this.upid = upid;
    }

    /**
     * Returning name lets a plain ArrayAdapter show the region in a spinner; it returns null when
     * name is unset.
     */
    @Override
    public String toString() {
        return name;
    }
}
