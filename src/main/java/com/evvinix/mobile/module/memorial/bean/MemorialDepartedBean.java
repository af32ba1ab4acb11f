/*
 * Carries a cemetery id and a tombstone type as Strings, unlike the int cemetery_id of the other
 * beans, and is Serializable so it can be put in an Intent or Bundle.
 */
package com.evvinix.mobile.module.memorial.bean;

import java.io.Serializable;

public class MemorialDepartedBean implements Serializable {

    private String cemetery_id;
    private String tombstone_type;

    public String getTombstone_type() {
        return tombstone_type;
    }

    public void setTombstone_type(String tombstone_type) {
        this.tombstone_type = tombstone_type;
    }

    public String getCemetery_id() {
        return cemetery_id;
    }

    public void setCemetery_id(String cemetery_id) {
        this.cemetery_id = cemetery_id;
    }


}
