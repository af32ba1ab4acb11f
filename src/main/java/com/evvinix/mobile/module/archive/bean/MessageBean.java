/*
 * Read-only entry shared by article and message lists in an archive. It carries both an article_id
 * and a review_id next to the author and text fields. Every value is a string as received, and
 * none is checked for null.
 */
package com.evvinix.mobile.module.archive.bean;

/**
 * 档案中的悼文、荣耀 (home/lzx/zuopin) 与留言 (home/lzx/liuyan) 条目
 */
public class MessageBean {
    private String article_id;
    private String review_id;
    private String uid;
    private String title;
    private String content;
    private String nick_name;
    private String add_time;

    public String getArticle_id() {
        return article_id;
    }

    public String getReview_id() {
        return review_id;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAdd_time() {
        return add_time;
    }
}
