/*
 * Holds a single static list shared by every user of the class.
 */
package com.evvinix.mobile.module.gukhak.bean;

import java.util.List;

/**
 * 一组问答（RecyclerAdapter 使用）
 */
public class AskBean {
    public static List<AskAdditionalBean.DataBean.MapBean> map;
}
