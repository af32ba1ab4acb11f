/*
 * Wraps a single int share status with a getter and setter.
 */
package com.evvinix.mobile.module.personal.bean;

public class ShareStatusBean {

    private int sharestatus;

    public int getSharestatus() {
        return sharestatus;
    }

    public void setSharestatus(int sharestatus) {
        this.sharestatus = sharestatus;
    }
}
