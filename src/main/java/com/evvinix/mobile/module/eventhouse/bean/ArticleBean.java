/*
 * Read-only list row for a memorial article: id, title and time, all strings with no parsing done
 * here.
 */
package com.evvinix.mobile.module.eventhouse.bean;

/**
 * 事件馆纪念文章列表的一项 (home/cemsss/cemeteryarticle)
 */
public class ArticleBean {
    private String article_id;
    private String title;
    private String time;

    public String getArticle_id() {
        return article_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
