/*
 * Holds the user profile. LoginActivity keeps the instance parsed from the login response in
 * BaseApplication.user. Only sharestatus and openId have setters, so just these two can change
 * after parsing; phone has no getter at all.
 */
package com.evvinix.mobile.module.user.bean;

/**
 * 用户信息 (home/userinfo/gexinxi)
 */
public class UserBean {
    private String uid;
    private String phone;
    private String nick_name;
    private String head_portrait;
    private String balance;
    private String sex;
    private int sharestatus;
    private int openId;

    public String getUid() {
        return uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getBalance() {
        return balance;
    }

    public String getSex() {
        return sex;
    }

    public int getSharestatus() {
        return sharestatus;
    }

    public void setSharestatus(int sharestatus) {
        this.sharestatus = sharestatus;
    }

    public int getOpenId() {
        return openId;
    }

    public void setOpenId(int openId) {
        this.openId = openId;
    }
}
