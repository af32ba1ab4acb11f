/*
 * Holds one cash-out record: a time string and a money string, with getters and setters.
 */
package com.evvinix.mobile.module.sharebuy.bean;

public class CashingReceiptBean {

    private String time;
    private String money;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
