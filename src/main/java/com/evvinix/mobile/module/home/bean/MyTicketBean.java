/*
 * Read-only coupon record. type and both times are strings even though they hold codes and
 * millisecond values. Compare type as text and parse the times before formatting them; only
 * is_lasted is an int.
 */
package com.evvinix.mobile.module.home.bean;

/**
 * 优惠券：type 1 普通、2 高级版、3 中级版；is_lasted 0 有效、1 过期；时间为毫秒
 */
public class MyTicketBean {
    private String type;
    private int is_lasted;
    private String quan_id;
    private String add_time;
    private String end_time;

    public String getType() {
        return type;
    }

    public int getIs_lasted() {
        return is_lasted;
    }

    public String getQuan_id() {
        return quan_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
