/*
 * Latest-release info: an integer version fit for numeric comparison, a display name, a download
 * address and release notes, all read-only.
 */
package com.evvinix.mobile.module.home.bean;

/**
 * 最新版本信息
 */
public class VersionInfoBean {
    private int version;
    private String version_name;
    private String download;
    private String content;

    public int getVersion() {
        return version;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDownload() {
        return download;
    }

    public String getContent() {
        return content;
    }
}
