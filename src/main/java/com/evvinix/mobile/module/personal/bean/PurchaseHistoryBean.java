/*
 * Mutable holder for one purchase record: what was bought, the amount and the time. All three are
 * strings with getters and setters and no conversion.
 */
package com.evvinix.mobile.module.personal.bean;

public class PurchaseHistoryBean {

    private String con_content;
    private String amount;
    private String add_time;

    public String getCon_content() {
        return con_content;
    }

    public void setCon_content(String con_content) {
        this.con_content = con_content;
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

}
