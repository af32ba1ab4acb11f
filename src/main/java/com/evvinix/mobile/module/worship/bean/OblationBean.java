/*
 * Mutable record for one offering: string ID, name, deadline, end_time and image reference, plus a
 * numeric price. All fields are exposed through plain getters and setters with no validation.
 */
package com.evvinix.mobile.module.worship.bean;

/**
 * 供品Bean
 */
public class OblationBean {

    private String offering_id;//ID
    private String offering_name;//供品名称
    /**
     * deadline and end_time stay as raw strings; nothing here parses, compares or checks their
     * format.
     */
    private String deadline;
    private String end_time;
    /**
     * price is a primitive double, so an instance whose setPrice was never called reports 0.0,
     * while the String fields stay null.
     */
    private double price;//价格
    private String offering_img;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOffering_img() {
        return offering_img;
    }

    public void setOffering_img(String offering_img) {
        this.offering_img = offering_img;
    }

    public String getOffering_id() {
        return offering_id;
    }

    public void setOffering_id(String offering_id) {
        this.offering_id = offering_id;
    }

    public String getOffering_name() {
        return offering_name;
    }

    public void setOffering_name(String offering_name) {
        this.offering_name = offering_name;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
