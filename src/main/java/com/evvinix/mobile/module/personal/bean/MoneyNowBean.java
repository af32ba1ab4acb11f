/*
 * Holds two string values, staus and ms2, each with a getter and setter and no logic.
 */
package com.evvinix.mobile.module.personal.bean;

public class MoneyNowBean {

    private String staus;
    private String ms2;

    public String getStaus() {
        return staus;
    }

    public void setStaus(String staus) {
        this.staus = staus;
    }

    public String getMs2() {
        return ms2;
    }

    public void setMs2(String ms2) {
        this.ms2 = ms2;
    }

}
