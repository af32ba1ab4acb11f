/*
 * Read-only home activity card: name, description, picture address and web address, all strings
 * with no setters.
 */
package com.evvinix.mobile.module.home.bean;

/**
 * 首页活动列表的一项
 */
public class HomeBean {
    private String name;
    private String describe;
    private String pic;
    private String web;

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getPic() {
        return pic;
    }

    public String getWeb() {
        return web;
    }
}
