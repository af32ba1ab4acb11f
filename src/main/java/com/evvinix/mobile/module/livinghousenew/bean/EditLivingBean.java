/*
 * Carries a museum's id, name and rank together with one cemetery's id and name. Each value sits
 * in a plain field with a getter and setter, and nothing is validated.
 */
package com.evvinix.mobile.module.livinghousenew.bean;

public class EditLivingBean {

    /**
     * The museum id is held as a String here, while the cemetery id below is an int, so callers
     * convert between the two.
     */
    private String museum_id;
    private String museum_name;
    private int rank;
    private String cemetery_name;
    private int cemetery_id;

    public String getMuseum_id() {
        return museum_id;
    }

    public void setMuseum_id(String museum_id) {
        this.museum_id = museum_id;
    }

    public String getMuseum_name() {
        return museum_name;
    }

    public void setMuseum_name(String museum_name) {
        this.museum_name = museum_name;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getCemetery_name() {
        return cemetery_name;
    }

    public void setCemetery_name(String cemetery_name) {
        this.cemetery_name = cemetery_name;
    }

    public int getCemetery_id() {
        return cemetery_id;
    }

    public void setCemetery_id(int cemetery_id) {
        this.cemetery_id = cemetery_id;
    }
}
