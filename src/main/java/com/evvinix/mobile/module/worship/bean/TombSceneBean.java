/*
 * Holds three strings, tombstone, backgrop and path1, for one scene, each set and read through its
 * own accessor; nothing here loads, checks or combines them.
 */
package com.evvinix.mobile.module.worship.bean;

/**
 * 伴墓背景和墓碑实体类
 */
public class TombSceneBean {
    private String tombstone;
    private String backgrop;
    private String path1;

    public String getTombstone() {
        return tombstone;
    }

    public void setTombstone(String tombstone) {
        this.tombstone = tombstone;
    }

    public String getBackgrop() {
        return backgrop;
    }

    public void setBackgrop(String backgrop) {
        this.backgrop = backgrop;
    }


    public String getPath1() {
        return path1;
    }

    public void setPath1(String path1) {
        this.path1 = path1;
    }
}
