/*
 * Holds one row of a worship list: the giver's nick name, the offering's name and image, its box
 * id, a start and end time kept as strings, and an int deadline. It has the same fields as
 * OblationBaseBean plus deadline, but it does not extend that class, so the two types are not
 * interchangeable.
 */
package com.evvinix.mobile.module.memorial.data;

/**
 * 祭拜列表数据类
 */

public class WorshipListBean {

    private int box_id;
    /**
     * An int with no unit or range set by this class; it is 0 when never set.
     */
    private int deadline;
    private String start_time;
    private String end_time;
    private String nick_name;
    private String offering_img;
    private String offering_name;

    public int getBox_id() {
        return box_id;
    }

    public void setBox_id(int box_id) {
        this.box_id = box_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getOffering_img() {
        return offering_img;
    }

    public void setOffering_img(String offering_img) {
        this.offering_img = offering_img;
    }

    public String getOffering_name() {
        return offering_name;
    }

    public void setOffering_name(String offering_name) {
        this.offering_name = offering_name;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
