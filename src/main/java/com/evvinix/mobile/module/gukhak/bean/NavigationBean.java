/*
 * One navigation category that pairs an integer type_id with its display name; both fields have
 * getters and setters.
 */
package com.evvinix.mobile.module.gukhak.bean;


/**
 * 国学导航分类
 */
public class NavigationBean {
    private int type_id;
    private String name;

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
