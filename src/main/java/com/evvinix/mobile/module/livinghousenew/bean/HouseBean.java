/*
 * Holds a house entry's id, name, room_number_id, living_template_id, goumai and background, with
 * plain getters and setters and no validation. Implementing Serializable lets a whole instance
 * pass through Java serialization, for example as an Intent extra. Any field added later must be
 * serializable too.
 */
package com.evvinix.mobile.module.livinghousenew.bean;

import java.io.Serializable;

public class HouseBean implements Serializable {

    private int id;
    private String name;
    private int room_number_id;
    private int living_template_id;
    private int goumai;

    public int getGoumai() {
        return goumai;
    }

    public void setGoumai(int goumai) {
        this.goumai = goumai;
    }

    public int getLiving_template_id() {
        return living_template_id;
    }

    public void setLiving_template_id(int living_template_id) {
        this.living_template_id = living_template_id;
    }

    /**
     * background sits below the first accessors yet is serialized like every other field.
     */
    private String background;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRoom_number_id() {
        return room_number_id;
    }

    public void setRoom_number_id(int room_number_id) {
        this.room_number_id = room_number_id;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
