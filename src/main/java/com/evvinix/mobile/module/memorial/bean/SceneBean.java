/*
 * Read-only background scene: a string backdrop_id naming the choice and the path of its image.
 */
package com.evvinix.mobile.module.memorial.bean;

/**
 * 背景场景 (home/offer/backdrop, home/miss/cemeterybackdrop)
 */
public class SceneBean {
    private String backdrop_id;
    private String path;

    public String getBackdrop_id() {
        return backdrop_id;
    }

    public String getPath() {
        return path;
    }
}
