/*
 * Holds one announcement entry. The id, title and at_time1 fields have getters but no setters and
 * no constructor to fill them.
 */
package com.evvinix.mobile.module.systemmsg.bean;

/**
 * 系统公告列表的一项
 */
public class SystemMsgItemBean {
    private int id;
    private String title;
    private String at_time1;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAt_time1() {
        return at_time1;
    }
}
