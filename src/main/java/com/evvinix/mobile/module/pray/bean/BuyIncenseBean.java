/*
 * Reply for buying incense. state and msg sit inside a nested data object, so check getData for
 * null before reading them.
 */
package com.evvinix.mobile.module.pray.bean;

/**
 * 买香 qifu/qifu/insert，状态在 data 里
 */
public class BuyIncenseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int state;
        private String msg;

        public int getState() {
            return state;
        }

        public String getMsg() {
            return msg;
        }
    }
}
