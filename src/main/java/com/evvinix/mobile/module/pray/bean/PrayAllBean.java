/*
 * Background reply for the incense page: an int state and a nested background object whose only
 * field is the string b2. Check background for null before calling getB2.
 */
package com.evvinix.mobile.module.pray.bean;

/**
 * 上香页背景 qifu/qifu/background
 */
public class PrayAllBean {

    private int state;
    private BackgroundBean background;

    public int getState() {
        return state;
    }

    public BackgroundBean getBackground() {
        return background;
    }

    public static class BackgroundBean {
        private String b2;

        public String getB2() {
            return b2;
        }
    }
}
