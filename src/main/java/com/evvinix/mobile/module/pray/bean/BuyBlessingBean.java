/*
 * Entry in a local table of blessings that can be bought. Each entry is set once through the
 * constructor and read through getters. The price stays a string, so it is shown as given and not
 * computed.
 */
package com.evvinix.mobile.module.pray.bean;

/**
 * 可购买的祈福（本地表，不从网络解析）
 */
public class BuyBlessingBean {

    private String id;
    private String name;
    private String money;
    private int header_gif;

    public BuyBlessingBean(String id, String name, String money, int header_gif) {
        this.id = id;
        this.name = name;
        this.money = money;
        this.header_gif = header_gif;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public int getHeader_gif() {
        return header_gif;
    }
}
