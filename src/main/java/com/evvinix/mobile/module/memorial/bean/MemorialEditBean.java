/*
 * Holds the reply to the edit request sent from MyMemorialFragment, and travels to
 * MemorialEditActivity as a Serializable Intent extra. The tan list adds one entry per departed
 * person, each with an id, a name and an avatar.
 */
package com.evvinix.mobile.module.memorial.bean;

import java.io.Serializable;
import java.util.List;

public class MemorialEditBean implements Serializable {

    private int cemetery_id;
    private String cemetery_name;
    private int single_double;
    private String head_portrait;
    /**
     * The whole list is written out with the bean, so both TanBean and the List instance itself
     * must be serializable. tan stays null if it is never set.
     */
    private List<TanBean> tan;

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public int getCemetery_id() {
        return cemetery_id;
    }

    public void setCemetery_id(int cemetery_id) {
        this.cemetery_id = cemetery_id;
    }

    public String getCemetery_name() {
        return cemetery_name;
    }

    public void setCemetery_name(String cemetery_name) {
        this.cemetery_name = cemetery_name;
    }

    public int getSingle_double() {
        return single_double;
    }

    public void setSingle_double(int single_double) {
        this.single_double = single_double;
    }

    public List<TanBean> getTan() {
        return tan;
    }

    public void setTan(List<TanBean> tan) {
        this.tan = tan;
    }

    /**
     * Static, so it holds no reference to an outer instance, and Serializable, so the tan list can
     * be written out with its parent bean.
     */
    public static class TanBean implements Serializable{

        private int departed_id;
        private String departed_name;
        private String head_portrait;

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
