/*
 * Pairs a text with a resource id. Both setters return this, so calls can be chained, as in new
 * SimpleViewBean().setContent(text).setResId(id).
 */
package com.evvinix.mobile.module.personal.bean;

public class SimpleViewBean {
    String content;
    int resId;


    public String getContent() {
        return content;
    }

    public SimpleViewBean setContent(String content) {
        this.content = content;
        return this;
    }

    public int getResId() {
        return resId;

    }

    public SimpleViewBean setResId(int resId) {
        this.resId = resId;
        return this;
    }
}
