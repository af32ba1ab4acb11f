/*
 * Plain data holder for one announcement detail, filled by GsonParser from the detail response, so
 * field names must match the JSON keys. SystemMsgDetailActivity shows title, at_time1, nei and img
 * from it.
 */
package com.evvinix.mobile.module.systemmsg.bean;

public class SystemMsgDetailBean {

    private int gonggao_id;
    private String title;
    private String at_time1;
    private String nei;
    private String img;

    public int getGonggao_id() {
        return gonggao_id;
    }

    public void setGonggao_id(int gonggao_id) {
        this.gonggao_id = gonggao_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAt_time1() {
        return at_time1;
    }

    public void setAt_time1(String at_time1) {
        this.at_time1 = at_time1;
    }

    public String getNei() {
        return nei;
    }

    public void setNei(String nei) {
        this.nei = nei;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
