/*
 * Read-only record for one living hall, including its bound memorials. The nested lists go two
 * levels deep, from memorial to departed, and either level can be null. For example,
 * cemetery.get(0).getSizhe().get(0).getDeparted_id() is safe to call only when both lists are
 * present and non-empty.
 */
package com.evvinix.mobile.module.livinghousenew.bean;

import java.util.List;

/**
 * 我的生活馆列表的一项 (home/index/woshenghuoguan)，搜索结果里的生活馆也用它
 */
public class LivingHouseBean {

    private int museum_id;
    private String museum_name;
    private int living_template_id;
    /**
     * 封面图片的地址
     */
    private String path;
    private String nick_name;
    private String add_time;
    /**
     * 绑定的纪念馆，每个纪念馆带着自己的逝者(sizhe)
     */
    private List<CemeteryBean> cemetery;

    public int getMuseum_id() {
        return museum_id;
    }

    public String getMuseum_name() {
        return museum_name;
    }

    public int getLiving_template_id() {
        return living_template_id;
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

    public List<CemeteryBean> getCemetery() {
        return cemetery;
    }

    public static class CemeteryBean {
        private int cemetery_id;
        private List<SizheBean> sizhe;

        public int getCemetery_id() {
            return cemetery_id;
        }

        public List<SizheBean> getSizhe() {
            return sizhe;
        }

        public static class SizheBean {
            private int departed_id;

            public int getDeparted_id() {
                return departed_id;
            }
        }
    }
}
