/*
 * Shared shape for two comment lists: an int status and a res list of name, text and time strings.
 * A reply that signals success with a differently named flag leaves status at 0, and res is null
 * when absent.
 */
package com.evvinix.mobile.module.eventhouse.bean;

import java.util.List;

/**
 * 文章评论列表 (home/cemsss/commentlist，成功标志为 status) 与追思留言列表 (home/cemsss/messagelist，成功标志为 state)
 */
public class EventCommentBean {
    private int status;
    private List<ResBean> res;

    public int getStatus() {
        return status;
    }

    public List<ResBean> getRes() {
        return res;
    }

    public static class ResBean {
        private String name;
        private String cont;
        private String addtime;

        public String getName() {
            return name;
        }

        public String getCont() {
            return cont;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
