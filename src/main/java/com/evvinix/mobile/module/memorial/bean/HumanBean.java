/*
 * Holds one departed person's profile as a Serializable data holder, with a getter and setter per
 * field and no other logic. Being Serializable, it can travel in an Intent or Bundle, but only
 * while each field's runtime value is itself serializable.
 */
package com.evvinix.mobile.module.memorial.bean;

import java.io.Serializable;

/**
 * 人物
 */

public class HumanBean implements Serializable {

    /**
     * Int ids stay 0 when never set, so 0 cannot be told apart from an absent value.
     */
    private int departed_id;
    /**
     * cemetery_id is an int here but a String in MemorialDepartedBean, so copying between the two
     * needs a conversion.
     */
    private int cemetery_id;
    private String departed_name;
    private String head_portrait;
    /**
     * Fields typed Object carry no static type, so callers must check the runtime type with
     * instanceof before casting. Storing a non-serializable value in one makes serializing the
     * whole bean fail.
     */
    private Object sex;
    private Object nationality;
    private String nation;
    private Object native_place;
    private Object profession;
    private Object birthplace;
    private Object burialplace;
    /**
     * Birthday and deathday are kept as raw strings; no date parsing or validation happens here.
     */
    private String birthday;
    private String deathday;
    /**
     * relation_id and relation_name are separate fields, and nothing here keeps them consistent.
     */
    private int relation_id;
    private Object summary;
    private Object content;
    /**
     * add_time is an Object here, while MemorialBean keeps its add_time as a String.
     */
    private Object add_time;
    private Object inscription;
    private Object type;
    /**
     * museum_id is an Object here but an int in MemorialBean.
     */
    private Object museum_id;
    private Object status;
    private Object eventeffect;
    /**
     * The native_ and birthplace_ groups each split a place into four strings with the same four
     * suffixes. Setting one part never touches the other parts or the Object-typed native_place
     * and birthplace fields.
     */
    private String native_zhen;
    private String native_shen;
    private String native_shi;
    private String native_qu;
    private String birthplace_zhen;
    private String birthplace_shen;
    private String birthplace_shi;
    private String birthplace_qu;
    private String relation_name;

    public int getDeparted_id() {
        return departed_id;
    }

    /**
     * Setters in this class store their argument directly with no validation. Passing null to a
     * String or Object setter clears that field, while an int setter always needs a number.
     */
    public void setDeparted_id(int departed_id) {
        this.departed_id = departed_id;
    }

    public int getCemetery_id() {
        return cemetery_id;
    }

    public void setCemetery_id(int cemetery_id) {
        this.cemetery_id = cemetery_id;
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

    public Object getSex() {
        return sex;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public Object getNationality() {
        return nationality;
    }

    public void setNationality(Object nationality) {
        this.nationality = nationality;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public Object getNative_place() {
        return native_place;
    }

    public void setNative_place(Object native_place) {
        this.native_place = native_place;
    }

    public Object getProfession() {
        return profession;
    }

    public void setProfession(Object profession) {
        this.profession = profession;
    }

    public Object getBirthplace() {
        return birthplace;
    }

    public void setBirthplace(Object birthplace) {
        this.birthplace = birthplace;
    }

    public Object getBurialplace() {
        return burialplace;
    }

    public void setBurialplace(Object burialplace) {
        this.burialplace = burialplace;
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

    public int getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(int relation_id) {
        this.relation_id = relation_id;
    }

    public Object getSummary() {
        return summary;
    }

    public void setSummary(Object summary) {
        this.summary = summary;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public Object getAdd_time() {
        return add_time;
    }

    public void setAdd_time(Object add_time) {
        this.add_time = add_time;
    }

    public Object getInscription() {
        return inscription;
    }

    public void setInscription(Object inscription) {
        this.inscription = inscription;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getMuseum_id() {
        return museum_id;
    }

    public void setMuseum_id(Object museum_id) {
        this.museum_id = museum_id;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public Object getEventeffect() {
        return eventeffect;
    }

    public void setEventeffect(Object eventeffect) {
        this.eventeffect = eventeffect;
    }

    public String getNative_zhen() {
        return native_zhen;
    }

    public void setNative_zhen(String native_zhen) {
        this.native_zhen = native_zhen;
    }

    public String getNative_shen() {
        return native_shen;
    }

    public void setNative_shen(String native_shen) {
        this.native_shen = native_shen;
    }

    public String getNative_shi() {
        return native_shi;
    }

    public void setNative_shi(String native_shi) {
        this.native_shi = native_shi;
    }

    public String getNative_qu() {
        return native_qu;
    }

    public void setNative_qu(String native_qu) {
        this.native_qu = native_qu;
    }

    public String getBirthplace_zhen() {
        return birthplace_zhen;
    }

    public void setBirthplace_zhen(String birthplace_zhen) {
        this.birthplace_zhen = birthplace_zhen;
    }

    public String getBirthplace_shen() {
        return birthplace_shen;
    }

    public void setBirthplace_shen(String birthplace_shen) {
        this.birthplace_shen = birthplace_shen;
    }

    public String getBirthplace_shi() {
        return birthplace_shi;
    }

    public void setBirthplace_shi(String birthplace_shi) {
        this.birthplace_shi = birthplace_shi;
    }

    public String getBirthplace_qu() {
        return birthplace_qu;
    }

    public void setBirthplace_qu(String birthplace_qu) {
        this.birthplace_qu = birthplace_qu;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public void setRelation_name(String relation_name) {
        this.relation_name = relation_name;
    }
}
