/*
 * Holds a text balance and double earnings figures, together with two openid values of different
 * types and an int menpai. Each field has a plain getter and setter.
 */
package com.evvinix.mobile.module.personal.bean;

public class ShareInfoBean {

    private String balance;                 //账户余额
    private double earningsToday;             //今日收益
    private double accumulatedIncome;          //累计收益
    private int openid;
    private String openid2;
    private int menpai;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public double getEarningsToday() {
        return earningsToday;
    }

    public void setEarningsToday(double earningsToday) {
        this.earningsToday = earningsToday;
    }

    public double getAccumulatedIncome() {
        return accumulatedIncome;
    }

    /**
     * Takes an int, which widens to double, so this setter cannot store a fractional amount even
     * though the field and its getter are double.
     */
    public void setAccumulatedIncome(int accumulatedIncome) {
        this.accumulatedIncome = accumulatedIncome;
    }

    public int getOpenid() {
        return openid;
    }

    public void setOpenid(int openid) {
        this.openid = openid;
    }

    public String getOpenid2() {
        return openid2;
    }

    public void setOpenid2(String openid2) {
        this.openid2 = openid2;
    }

    public int getMenpai() {
        return menpai;
    }

    public void setMenpai(int menpai) {
        this.menpai = menpai;
    }
}
