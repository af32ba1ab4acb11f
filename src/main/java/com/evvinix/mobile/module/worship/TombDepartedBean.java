/*
 * Holds one tomb record as plain fields: an int bottom, birth, death and add_time strings,
 * nick_name, two ints mark_x and mark_y, and a list of DepartedBean. Each getter and setter only
 * reads or writes its field, with no checks or conversion.
 */
package com.evvinix.mobile.module.worship;

import com.evvinix.mobile.module.worship.bean.DepartedBean;

import java.util.List;

public class TombDepartedBean {

    /**
     * Int fields read 0 until set, and object fields read null.
     */
    private int bottom;
    private String birthday;
    private String deathday;
    private String add_time;
    private String nick_name;
    private int mark_x;
    private int mark_y;
    private List<DepartedBean> departed;

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public List<DepartedBean> getDeparted() {
        return departed;
    }

    public void setDeparted(List<DepartedBean> departed) {
        this.departed = departed;
    }

    /**
     * The accessors are named BirthDate and DeathDate while the fields are birthday and deathday,
     * so anything that maps by field name sees birthday and deathday.
     */
    public String getBirthDate() {
        return birthday;
    }

    public void setBirthDate(String birthday) {
        this.birthday = birthday;
    }

    public String getDeathDate() {
        return deathday;
    }

    public void setDeathDate(String deathday) {
        this.deathday = deathday;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getMark_x() {
        return mark_x;
    }

    public void setMark_x(int mark_x) {
        this.mark_x = mark_x;
    }

    public int getMark_y() {
        return mark_y;
    }

    public void setMark_y(int mark_y) {
        this.mark_y = mark_y;
    }

}
