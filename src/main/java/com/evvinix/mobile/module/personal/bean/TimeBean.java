/*
 * Holds one time value as a string, with a getter and setter.
 */
package com.evvinix.mobile.module.personal.bean;

public class TimeBean {

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
