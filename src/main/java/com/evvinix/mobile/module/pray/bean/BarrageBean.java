/*
 * Holds the list of barrage message strings. The list is null if the reply omits it.
 */
package com.evvinix.mobile.module.pray.bean;

import java.util.List;

/**
 * 弹幕 qifu/qifu/barrage
 */
public class BarrageBean {

    private List<String> messages;

    public List<String> getMessages() {
        return messages;
    }
}
