/*
 * Holds one offering category: a numeric id and a display name, each exposed through a getter.
 */
package com.evvinix.mobile.module.worship.bean;

/**
 * 祭品类别 (home/offer/jilist*)
 */
public class WorshipCategoryBean {
    private int category_id;
    private String category_name;

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
