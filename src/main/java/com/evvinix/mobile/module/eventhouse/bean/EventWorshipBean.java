/*
 * Data holder for one offering placed in a worship box. It holds the box id, the nickname of the
 * person who placed it, the offering's id, category, image and name, and its x and y position.
 * Accessors only read or write their field.
 */
package com.evvinix.mobile.module.eventhouse.bean;

public class EventWorshipBean {

    private int box_id;
    private String nick_name;
    /**
     * The axis values are typed Object, so readers get no numeric type and must cast or convert
     * them. They may also be null.
     */
    private Object axis_x;
    private Object axis_y;
    /**
     * The int ids read as 0 when never set.
     */
    private int offering_id;
    private int category_id;
    private String offering_img;
    private String offering_name;

    public int getBox_id() {
        return box_id;
    }

    public void setBox_id(int box_id) {
        this.box_id = box_id;
    }

    public Object getAxis_x() {
        return axis_x;
    }

    public void setAxis_x(Object axis_x) {
        this.axis_x = axis_x;
    }

    public Object getAxis_y() {
        return axis_y;
    }

    public void setAxis_y(Object axis_y) {
        this.axis_y = axis_y;
    }

    public int getOffering_id() {
        return offering_id;
    }

    public void setOffering_id(int offering_id) {
        this.offering_id = offering_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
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

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
