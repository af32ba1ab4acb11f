/*
 * Describes one tombstone by a string id, a name and two path strings, path and path1, through
 * plain accessors. It implements Serializable with no explicit serialVersionUID, so the JVM
 * derives one from the class shape, and adding or removing a field changes it.
 */
package com.evvinix.mobile.module.memorial.bean;

import java.io.Serializable;

/**
 * 墓碑实体类
 */

public class TombstoneBean implements Serializable {

    private String tombstone_id;
    private String tombstone_name;
    private String path;
    private String path1;

    public String getPath1() {
        return path1;
    }

    public void setPath1(String path1) {
        this.path1 = path1;
    }

    public String getTombstone_id() {
        return tombstone_id;
    }

    public void setTombstone_id(String tombstone_id) {
        this.tombstone_id = tombstone_id;
    }

    public String getTombstone_name() {
        return tombstone_name;
    }

    public void setTombstone_name(String tombstone_name) {
        this.tombstone_name = tombstone_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


}
