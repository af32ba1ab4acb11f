/*
 * Mutable article row for the culture list. add_time is a millisecond timestamp kept as a string,
 * so parse it with Long.parseLong before building a Date or comparing times. A missing value stays
 * null.
 */
package com.evvinix.mobile.module.culture.bean;

/**
 * 文化文章列表项
 */
public class CultureBean {
    private String article_id;
    private String title;
    private String title_pic;
    /** 毫秒时间戳字符串 */
    private String add_time;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_pic() {
        return title_pic;
    }

    public void setTitle_pic(String title_pic) {
        this.title_pic = title_pic;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
