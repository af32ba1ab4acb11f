/*
 * Holds WeChat prepay parameters returned by the server. Per the existing comment they are passed
 * to PayReq unchanged, so no field is transformed here. Only getters exist.
 */
package com.evvinix.mobile.module.personal.bean;

import com.google.gson.annotations.SerializedName;

/**
 * home/userinfo/weixin 返回的微信预支付参数，原样交给 PayReq
 */
public class WeiXinBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * "package" is a Java keyword, so the field is named packageX, and SerializedName maps it to
     * the JSON key. Without the annotation, this value would not be filled from the reply.
     */
    @SerializedName("package")
    private String packageX;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPackageX() {
        return packageX;
    }

    @Override
    public String toString() {
        // Lists all seven fields, with packageX printed under its JSON name, package.
        return "WeiXinBean{appid='" + appid + "', partnerid='" + partnerid + "', prepayid='" + prepayid
                + "', noncestr='" + noncestr + "', timestamp='" + timestamp + "', sign='" + sign
                + "', package='" + packageX + "'}";
    }
}
