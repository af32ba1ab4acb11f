/*
 * Reply listing incense already offered. The nested data holds an int state and a list of Integer
 * offering ids. Compare entries with equals rather than ==, because they are boxed.
 */
package com.evvinix.mobile.module.pray.bean;

import java.util.List;

/**
 * 用户已上的香 qifu/qifu/search，list 是每柱香的 offering_id
 */
public class GetIncenseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int state;
        private List<Integer> list;

        public int getState() {
            return state;
        }

        public List<Integer> getList() {
            return list;
        }
    }
}
