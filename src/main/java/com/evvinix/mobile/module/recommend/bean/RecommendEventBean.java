/*
 * Carries ten fields (cemetery id and name, content, eventeffect, birthday, deathday, portrait,
 * departed id, count and code_id) and can be passed between Android components as a Parcel.
 * writeToParcel flattens the fields in a fixed order. CREATOR rebuilds an instance by calling the
 * Parcel constructor, which reads them back in that same order.
 */
package com.evvinix.mobile.module.recommend.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only declared constructor is protected and takes a Parcel, so code outside the package or a
 * subclass gets instances through CREATOR.
 */
public class RecommendEventBean implements Parcelable {

    private int cemetery_id;
    private String cemetery_name;
    private String content;
    private String eventeffect;
    private String birthday;
    private String deathday;
    private String head_portrait;
    private int departed_id;
    private int count;
    private String code_id;

    /**
     * Reads must match writeToParcel exactly in order and type: int, six strings, two ints, then
     * a string. Changing one side without the other shifts every field after it.
     */
    protected RecommendEventBean(Parcel in) {
        cemetery_id = in.readInt();
        cemetery_name = in.readString();
        content = in.readString();
        eventeffect = in.readString();
        birthday = in.readString();
        deathday = in.readString();
        head_portrait = in.readString();
        departed_id = in.readInt();
        count = in.readInt();
        code_id = in.readString();
    }

    /**
     * The Parcelable contract needs this public static field named CREATOR; the platform uses it
     * to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<RecommendEventBean> CREATOR = new Creator<RecommendEventBean>() {
        @Override
        public RecommendEventBean createFromParcel(Parcel in) {
            return new RecommendEventBean(in);
        }

        @Override
        public RecommendEventBean[] newArray(int size) {
            // Returns an array whose slots are all null; callers fill it themselves.
            return new RecommendEventBean[size];
        }
    };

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

    public String getEventeffect() {
        return eventeffect;
    }

    public void setEventeffect(String eventeffect) {
        this.eventeffect = eventeffect;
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

    public int getDeparted_id() {
        return departed_id;
    }

    public void setDeparted_id(int departed_id) {
        this.departed_id = departed_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened object contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(cemetery_id);
        parcel.writeString(cemetery_name);
        parcel.writeString(content);
        parcel.writeString(eventeffect);
        parcel.writeString(birthday);
        parcel.writeString(deathday);
        parcel.writeString(head_portrait);
        parcel.writeInt(departed_id);
        parcel.writeInt(count);
        parcel.writeString(code_id);
    }
}
