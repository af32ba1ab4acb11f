/*
 * Reply shared by the flower status check and the flower offering. state is a string, so compare
 * it as text, e.g. "1", not as a number.
 */
package com.evvinix.mobile.module.pray.bean;

/**
 * 献花状态 qifu/qifu/xianhuainfo 与献花 qifu/qifu/xianhua
 */
public class CheckFlowerBean {

    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
