/*
 * Reply holder for the income query: a status flag and a list of entries, each pairing a time
 * string with a content text. Per the existing comment, 0 means no data, so read the list only
 * when status is 1.
 */
package com.evvinix.mobile.module.personal.bean;

import java.util.List;

/**
 * fenxiao/fenxiao/income：status 1 有数据，0 无数据
 */
public class InComeTodayBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String time;
        private String content;

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}
