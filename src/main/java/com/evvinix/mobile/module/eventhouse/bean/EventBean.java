/*
 * Plain data holder for one memorial event record. It holds the cemetery it belongs to, the
 * departed person's name, portrait, birthday and birthplace, the event text and effect, when it
 * was added and a user id. Each getter and setter only reads or writes its own field, with no
 * checks or conversion.
 */
package com.evvinix.mobile.module.eventhouse.bean;

public class EventBean {

    /**
     * cemetery_id is an int here, while the activities pass cemetery ids around as String intent
     * extras.
     */
    private int cemetery_id;
    private String cemetery_name;
    /**
     * Every String field stays null until its setter is called.
     */
    private String content;
    private String departed_name;
    private String head_portrait;
    private String birthday;
    private String birthplace;
    private String eventeffect;
    private String add_time;
    /**
     * uid is a primitive int, so it reads as 0 when never set.
     */
    private int uid;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeparted_name() {
        return departed_name;
    }

    public void setDeparted_name(String departed_name) {
        this.departed_name = departed_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEventeffect() {
        return eventeffect;
    }

    public void setEventeffect(String eventeffect) {
        this.eventeffect = eventeffect;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
