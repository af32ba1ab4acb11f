/*
 * Holds one friend row: the phone, the month commission as text, and an int status whose meaning
 * is left to the display side. Each field has a getter and setter.
 */
package com.evvinix.mobile.module.sharebuy.bean;

public class MyFriendsBean {

    private String phone;
    private String month_commission;
    private int status;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMonth_commission() {
        return month_commission;
    }

    public void setMonth_commission(String month_commission) {
        this.month_commission = month_commission;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
