/*
 * Mutable holder for one recharge record: id, order number, amount, time and a numeric status,
 * each with a getter and setter. Amount and time are strings, so no arithmetic or date handling
 * happens here. The meaning of status is left to whoever displays the record.
 */
package com.evvinix.mobile.module.personal.bean;

public class DepositBean {

    private int recharge_id;
    private String order_number;
    private String amount;
    private String add_time;
    private int status;

    public int getRecharge_id() {
        return recharge_id;
    }

    public void setRecharge_id(int recharge_id) {
        this.recharge_id = recharge_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
