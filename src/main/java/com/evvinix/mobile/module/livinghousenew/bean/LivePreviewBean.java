/*
 * Reply with a list of preview image addresses next to state and msg. data is null if the reply
 * has no list, so check it before handing it to a pager.
 */
package com.evvinix.mobile.module.livinghousenew.bean;

import java.util.List;

/**
 * 生活馆等级的预览图 (home/choose/livepreview)，state 按字符串比较
 */
public class LivePreviewBean {

    private String state;
    private String msg;
    /**
     * 预览图片的地址
     */
    private List<String> data;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
