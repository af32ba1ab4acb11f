/*
 * Mutable relation option with a string id and a display name, both with setters.
 */
package com.evvinix.mobile.module.memorial.bean;

/**
 * 与逝者的关系 (assets/memorial_relation.json)，下拉框显示 relation_name
 */
public class MemorialRalationBean {
    private String relation_id;
    private String relation_name;

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public void setRelation_name(String relation_name) {
        this.relation_name = relation_name;
    }

    /**
     * toString returns relation_name so an adapter-backed spinner shows the name. Code that needs
     * the id reads getRelation_id on the selected item.
     */
    @Override
    public String toString() {
        return relation_name;
    }
}
