/*
 * Holds two strings, departed_name and head_portrait, each read and written through its own getter
 * and setter, with no checks or other logic.
 */
package com.evvinix.mobile.module.worship.bean;

public class DepartedBean {
    private String departed_name;
    private String head_portrait;

    public String getDeparted_name() {
        return departed_name;
    }

    public void setDeparted_name(String departed_name) {
        this.departed_name = departed_name;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }
}
