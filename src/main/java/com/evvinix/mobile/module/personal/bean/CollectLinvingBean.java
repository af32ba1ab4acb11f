/*
 * Data holder for one followed living hall: follow id, name, path, owner nickname, time, template
 * id and museum id. It also holds a nested list of cemeteries, and each cemetery holds its own
 * list of SizheBean entries that carry a departed_id. There are getters only, so values come
 * solely from parsing.
 */
package com.evvinix.mobile.module.personal.bean;

import java.util.List;

/**
 * 关注的生活馆（home/userinfo/guanzhuguan3）
 */
public class CollectLinvingBean {

    private String col_id;
    private String name;
    private String path;
    private String nick_name;
    private String add_time;
    private String living_template_id;
    private String museum_id;
    /**
     * No default list is set. The field stays null unless the parsed reply provides it, so check
     * it before iterating.
     */
    private List<CemeteryBean> cemetery;

    public String getCol_id() {
        return col_id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getLiving_template_id() {
        return living_template_id;
    }

    public String getMuseum_id() {
        return museum_id;
    }

    public List<CemeteryBean> getCemetery() {
        return cemetery;
    }

    /**
     * Static nested classes can be created without an outer instance, which reflective JSON
     * parsers need.
     */
    public static class CemeteryBean {
        private String cemetery_id;
        private List<SizheBean> sizhe;

        public String getCemetery_id() {
            return cemetery_id;
        }

        public List<SizheBean> getSizhe() {
            return sizhe;
        }
    }

    public static class SizheBean {
        private String departed_id;

        public String getDeparted_id() {
            return departed_id;
        }
    }
}
