/*
 * Mutable record for one placed offering. It carries identifiers (box_id, cemetery_id,
 * offering_id, uid, category_id, sec_category_id), times, a guestbook text, a price string,
 * display fields and a 3D position in axis_x, axis_y and axis_z. It does no parsing or checking;
 * every field passes through its getter and setter unchanged.
 */
package com.evvinix.mobile.module.worship.bean;

/**
 * 伴墓Bean
 */
public class WorshipBoxBean {

    /**
     * is_show is kept as a string rather than a boolean, so callers compare its text value
     * themselves.
     */
    private String is_show;
    private String add_time;
    private String end_time;
    /**
     * The three axis coordinates are primitive floats, so they default to 0.0 when never set,
     * while every String field defaults to null.
     */
    private float axis_x;
    private float axis_y;
    private float axis_z;
    private String guestbook;
    private String cemetery_id;
    private String box_id;
    private String offering_id;
    private String uid;
    /**
     * Unlike OblationBean's double price, price here is a String, so any arithmetic or comparison
     * needs the caller to parse it first.
     */
    private String price;
    private String category_id;
    private String sec_category_id;

    /**
     * offering_img and offering_name share their names with the matching OblationBean fields, but
     * this class keeps its own copies and never links to an OblationBean.
     */
    private String offering_img;
    private String offering_name;
    /**
     * nick_name is a plain display string with no relation enforced to uid.
     */
    private String  nick_name;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getOffering_name() {
        return offering_name;
    }

    public void setOffering_name(String offering_name) {
        this.offering_name = offering_name;
    }


    public String getBox_id() {
        return box_id;
    }

    public void setBox_id(String box_id) {
        this.box_id = box_id;
    }

    public String getCemetery_id() {
        return cemetery_id;
    }

    public void setCemetery_id(String cemetery_id) {
        this.cemetery_id = cemetery_id;
    }

    public String getOffering_id() {
        return offering_id;
    }

    public void setOffering_id(String offering_id) {
        this.offering_id = offering_id;
    }



    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getGuestbook() {
        return guestbook;
    }

    public void setGuestbook(String guestbook) {
        this.guestbook = guestbook;
    }

    public float getAxis_x() {
        return axis_x;
    }

    public void setAxis_x(float axis_x) {
        this.axis_x = axis_x;
    }

    public float getAxis_y() {
        return axis_y;
    }

    public void setAxis_y(float axis_y) {
        this.axis_y = axis_y;
    }

    public float getAxis_z() {
        return axis_z;
    }

    public void setAxis_z(float axis_z) {
        this.axis_z = axis_z;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSec_category_id() {
        return sec_category_id;
    }

    public void setSec_category_id(String sec_category_id) {
        this.sec_category_id = sec_category_id;
    }

    public String getOffering_img() {
        return offering_img;
    }

    public void setOffering_img(String offering_img) {
        this.offering_img = offering_img;
    }
}
