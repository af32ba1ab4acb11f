/*
 * Holds one collected memorial and the departed persons it covers. CollectMemorialFragment builds
 * a list row from the name, the visit count and the first departed entry. It sends col_id to
 * cancel the collection, and it copies the ids and single_double into the extras that open the
 * record screen.
 */
package com.evvinix.mobile.module.personal.bean;

import java.util.List;

public class CollectMemorialBean {

    /**
     * Collection record id. It is the value sent as col_id when this collection is cancelled.
     */
    private String col_id;
    private String uid;
    private String add_time;
    private String is_collected;
    private String type;
    private String museum_id;
    /**
     * Shown as the row title in the memorial collection list.
     */
    private String cemetery_name;
    private String cemetery_id;
    /**
     * Kept as text and shown after a visit-count label, so no arithmetic is done on it.
     */
    private String visits;
    private String birthday;
    private String deathday;
    private String departed_id;
    private String head_portrait;
    /**
     * The list screen reads entry 0 for the dates, the portrait and departed_id1, so the list must
     * hold at least one entry. When single_double is above 1, entry 1 is read too, for
     * departed_id2.
     */
    private List<DepartedBean> departed;
    /**
     * 1 单亡-->>来自逝者id1
     * 2  双亡-->> 来自逝者id1,id2
     */
    private int single_double;
    /**
     * Passed on as the string extra living_template_id when the record screen opens, together with
     * museum_id and cemetery_id.
     */
    private int living_template_id;

    public int getLiving_template_id() {
        return living_template_id;
    }

    public void setLiving_template_id(int living_template_id) {
        this.living_template_id = living_template_id;
    }

    public int getSingle_double() {
        return single_double;
    }

    public void setSingle_double(int single_double) {
        this.single_double = single_double;
    }

    public String getCol_id() {
        return col_id;
    }

    public void setCol_id(String col_id) {
        this.col_id = col_id;
    }

    public String getCemetery_id() {
        return cemetery_id;
    }

    public void setCemetery_id(String cemetery_id) {
        this.cemetery_id = cemetery_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(String is_collected) {
        this.is_collected = is_collected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMuseum_id() {
        return museum_id;
    }

    public void setMuseum_id(String museum_id) {
        this.museum_id = museum_id;
    }

    public String getCemetery_name() {
        return cemetery_name;
    }

    public void setCemetery_name(String cemetery_name) {
        this.cemetery_name = cemetery_name;
    }

    public String getVisits() {
        return visits;
    }

    public void setVisits(String visits) {
        this.visits = visits;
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

    public String getDeparted_id() {
        return departed_id;
    }

    public void setDeparted_id(String departed_id) {
        this.departed_id = departed_id;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public List<DepartedBean> getDeparted() {
        return departed;
    }

    public void setDeparted(List<DepartedBean> departed) {
        this.departed = departed;
    }

    /**
     * One departed person inside a memorial. Its departed_id is an int here, while the outer
     * departed_id is a String, and the list screen turns it into text by concatenation before
     * putting it in an intent.
     */
    public static class DepartedBean {

        private String birthday;
        private String deathday;
        private int departed_id;
        private String departed_name;
        private String head_portrait;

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

        /**
         * Read from the first list entry, and from the second when single_double is above 1, to
         * fill departed_id1 and departed_id2.
         */
        public int getDeparted_id() {
            return departed_id;
        }

        public void setDeparted_id(int departed_id) {
            this.departed_id = departed_id;
        }

        public String getDeparted_name() {
            return departed_name;
        }

        public void setDeparted_name(String departed_name) {
            this.departed_name = departed_name;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }
    }
}
