/*
 * Holds one cemetery's int id and name in plain fields with a getter and setter for each and no
 * checks.
 */
package com.evvinix.mobile.module.livinghousenew.bean;

public class CemeteryBean {

    private int cemetery_id;
    private String cemetery_name;

    public int getCemetery_id() {
        return cemetery_id;
    }

    public void setCemetery_id(int cemetery_id) {
        this.cemetery_id = cemetery_id;
    }

    public String getCemetery_name() {
        return cemetery_name;
    }

    public void setCemetery_name(String cemetery_name) {
        this.cemetery_name = cemetery_name;
    }
}
