/*
 * Check-in data for the current month plus a day-by-day list. The outer fields are read-only. Each
 * SignlistBean describes one day and can also be built directly through its constructor, with
 * haveSign and todaySign adjustable afterwards so a calendar can mark days locally.
 */
package com.evvinix.mobile.module.home.bean;

import java.util.List;

/**
 * 签到列表：当月签到天数、今天是否签到、已签到的每一天
 */
public class SignBean {
    private int state;
    private String msg;
    /**
     * count and is_sign are ints; is_sign is a flag compared as a number, not a boolean.
     */
    private int count;
    private int is_sign;
    private List<SignlistBean> signlist;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public List<SignlistBean> getSignlist() {
        return signlist;
    }

    public static class SignlistBean {
        /**
         * year, month and day are strings, so parse them before any date arithmetic or numeric
         * comparison.
         */
        private String year;
        private String month;
        private String day;
        /** 截至这一天的连续签到天数 */
        private String num;
        /** 三个开宝箱任务是否完成，"1" 为完成 */
        private String task1;
        private String task2;
        private String task3;
        private String add_time;
        /**
         * haveSign and todaySign stay false unless the constructor, a setter or the data source
         * sets them.
         */
        private boolean haveSign;
        private boolean todaySign;

        public SignlistBean(String year, String month, String day, String num, String task1, String task2,
                            String task3, String add_time, boolean haveSign, boolean todaySign) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.num = num;
            this.task1 = task1;
            this.task2 = task2;
            this.task3 = task3;
            this.add_time = add_time;
            this.haveSign = haveSign;
            this.todaySign = todaySign;
        }

        public String getDay() {
            return day;
        }

        public String getNum() {
            return num;
        }

        public String getTask1() {
            return task1;
        }

        public String getTask2() {
            return task2;
        }

        public String getTask3() {
            return task3;
        }

        public boolean isHaveSign() {
            return haveSign;
        }

        public void setHaveSign(boolean haveSign) {
            this.haveSign = haveSign;
        }

        public void setTodaySign(boolean todaySign) {
            this.todaySign = todaySign;
        }
    }
}
