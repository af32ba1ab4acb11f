/*
 * Holds one memorial search result: ids for a cemetery, a museum and a living template, the
 * cemetery name, the owner's uid and nick name, a recommend flag and the departed persons it
 * covers. Every member is a plain field with a getter and setter. Nothing is checked or derived,
 * so any value set is returned as stored.
 */
package com.evvinix.mobile.module.memorial.bean;

import java.util.List;

/**
 * 纪念馆检索结果实体类
 */

public class MemorialSearchResultBean {

    private int type;
    private int cemetery_id;
    private int museum_id;
    private int living_template_id;
    private String cemetery_name;
    private int uid;
    private String nick_name;
    /**
     * Kept as an int rather than a boolean, and the class sets no range on it, so any value passes
     * through unchanged.
     */
    private int is_recommend;

    /**
     * Stays null until setDeparted is called, and the getter hands back this same list object, so
     * changes made through it show up here.
     */
    private List<DepartedBean> departed;

    public int getType() {
        return type;
    }

    /**
     * The only setter that returns this, so a type can be set inside a chained expression; every
     * other setter returns void.
     */
    public MemorialSearchResultBean setType(int type) {
        this.type = type;
        return this;
    }

    public int getCemetery_id() {
        return cemetery_id;
    }

    public void setCemetery_id(int cemetery_id) {
        this.cemetery_id = cemetery_id;
    }

    public int getMuseum_id() {
        return museum_id;
    }

    public void setMuseum_id(int museum_id) {
        this.museum_id = museum_id;
    }

    public int getLiving_template_id() {
        return living_template_id;
    }

    public void setLiving_template_id(int living_template_id) {
        this.living_template_id = living_template_id;
    }

    public String getCemetery_name() {
        return cemetery_name;
    }

    public void setCemetery_name(String cemetery_name) {
        this.cemetery_name = cemetery_name;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public List<DepartedBean> getDeparted() {
        return departed;
    }

    public void setDeparted(List<DepartedBean> departed) {
        this.departed = departed;
    }

    /**
     * One departed person in a result. Birthday and deathday are plain strings with no parsing or
     * format check here, and departed_id is 0 when never set.
     */
    public static class DepartedBean {
        private String departed_name;
        private int departed_id;
        private String birthday;
        private String deathday;
        private String head_portrait;

        public String getDeparted_name() {
            return departed_name;
        }

        public void setDeparted_name(String departed_name) {
            this.departed_name = departed_name;
        }

        public int getDeparted_id() {
            return departed_id;
        }

        public void setDeparted_id(int departed_id) {
            this.departed_id = departed_id;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getDeathday() {
            return deathday;
        }

        public void setDeathday(String deathday) {
            this.deathday = deathday;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }
    }
}
