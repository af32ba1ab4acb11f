/*
 * Entry in a local incense table: name, price text, time text, offering_id and pic, all set in the
 * constructor. offering_id is a String here, while GetIncenseBean lists ids as Integer, so
 * matching the two needs a conversion, e.g. "3" against 3.
 */
package com.evvinix.mobile.module.pray.bean;

/**
 * 可购买的香（本地表，不从网络解析）
 */
public class IncenseBean {

    private String name;
    private String money;
    private String time;
    private String offering_id;
    private int pic;

    public IncenseBean(String name, String money, String time, String offering_id, int pic) {
        this.name = name;
        this.money = money;
        this.time = time;
        this.offering_id = offering_id;
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getOffering_id() {
        return offering_id;
    }

    public int getPic() {
        return pic;
    }
}
