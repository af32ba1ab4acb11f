/*
 * Wraps a single head_portrait string with a getter and setter.
 */
package com.evvinix.mobile.module.livinghousenew.bean;

public class HeaderBean {

    private String head_portrait;

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }
}
