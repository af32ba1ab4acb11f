/*
 * Serializable, so an instance can travel in an Intent or Bundle extra. No serialVersionUID is
 * declared, so the runtime computes one from the class.
 */
package com.evvinix.mobile.module.eventhouse.bean;

import java.io.Serializable;

/**
 * 纪念馆文章详情 (home/cemsss/article)：type 为文章类别（评论时原样回传），summary 为正文 HTML。
 * HeadRecyclerAdapter 只把它当作头部数据保存，不读其中的字段。
 */
public class ArticleDetailBean implements Serializable {
    private int type;
    private String summary;

    public int getType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }
}
