/*
 * Groups the offerings on one tomb into nine categories, each held as a list of its own nested
 * type plus a matching int status field. All nine nested types extend OblationBaseBean and add
 * nothing, so every item carries the same fields (start and end time, box id, image, giver nick
 * name and offering name) and the types differ only in name. A category's list and its status are
 * separate fields with no link kept between them, so a caller must read both itself.
 */
package com.evvinix.mobile.module.memorial.bean;

import java.util.List;

/**
 * 墓供品实体类
 */

public class TombOblationsBean {
    /**
     * Each list is null until its setter runs, and each getter returns the stored list itself
     * rather than a copy, so callers must check for null before iterating.
     */
    private List<ZhushiBean> zhushi;
    private List<HualanBean> hualan;
    private List<XiangBean> xiang;
    private List<ZhuBean> zhu;
    private List<HuashuBean> huashu;
    private List<YanjiuBean> yanjiu;
    private List<ShuBean> shu;
    private List<ShuiguoBean> shuiguo;
    private List<CaiBean> cai;

    /**
     * One status per category, paired with the list that shares its name prefix. Each is 0 when
     * never set, and no range or meaning is enforced here.
     */
    private int zhushi_status;
    private int hualan_status;
    private int xiang_status;
    private int zhu_status;
    private int huashu_status;
    private int yanjiu_status;
    private int shu_status;
    private int shuiguo_status;
    private int cai_status;

    public int getZhushi_status() {
        return zhushi_status;
    }

    public void setZhushi_status(int zhushi_status) {
        this.zhushi_status = zhushi_status;
    }

    public int getHualan_status() {
        return hualan_status;
    }

    public void setHualan_status(int hualan_status) {
        this.hualan_status = hualan_status;
    }

    public int getXiang_status() {
        return xiang_status;
    }

    public void setXiang_status(int xiang_status) {
        this.xiang_status = xiang_status;
    }

    public int getZhu_status() {
        return zhu_status;
    }

    public void setZhu_status(int zhu_status) {
        this.zhu_status = zhu_status;
    }

    public int getHuashu_status() {
        return huashu_status;
    }

    public void setHuashu_status(int huashu_status) {
        this.huashu_status = huashu_status;
    }

    public int getYanjiu_status() {
        return yanjiu_status;
    }

    public void setYanjiu_status(int yanjiu_status) {
        this.yanjiu_status = yanjiu_status;
    }

    public int getShu_status() {
        return shu_status;
    }

    public void setShu_status(int shu_status) {
        this.shu_status = shu_status;
    }

    public int getShuiguo_status() {
        return shuiguo_status;
    }

    public void setShuiguo_status(int shuiguo_status) {
        this.shuiguo_status = shuiguo_status;
    }

    public int getCai_status() {
        return cai_status;
    }

    public void setCai_status(int cai_status) {
        this.cai_status = cai_status;
    }

    public List<ZhushiBean> getZhushi() {
        return zhushi;
    }

    public void setZhushi(List<ZhushiBean> zhushi) {
        this.zhushi = zhushi;
    }

    public List<HualanBean> getHualan() {
        return hualan;
    }

    public void setHualan(List<HualanBean> hualan) {
        this.hualan = hualan;
    }

    public List<XiangBean> getXiang() {
        return xiang;
    }

    public void setXiang(List<XiangBean> xiang) {
        this.xiang = xiang;
    }

    public List<ZhuBean> getZhu() {
        return zhu;
    }

    public void setZhu(List<ZhuBean> zhu) {
        this.zhu = zhu;
    }

    public List<HuashuBean> getHuashu() {
        return huashu;
    }

    public void setHuashu(List<HuashuBean> huashu) {
        this.huashu = huashu;
    }

    public List<YanjiuBean> getYanjiu() {
        return yanjiu;
    }

    public void setYanjiu(List<YanjiuBean> yanjiu) {
        this.yanjiu = yanjiu;
    }

    public List<ShuBean> getShu() {
        return shu;
    }

    public void setShu(List<ShuBean> shu) {
        this.shu = shu;
    }

    public List<ShuiguoBean> getShuiguo() {
        return shuiguo;
    }

    public void setShuiguo(List<ShuiguoBean> shuiguo) {
        this.shuiguo = shuiguo;
    }

    public List<CaiBean> getCai() {
        return cai;
    }

    public void setCai(List<CaiBean> cai) {
        this.cai = cai;
    }

    /**
     * Empty subclass: it inherits every field and accessor and exists only to give the zhushi list
     * its own element type. The eight classes below follow the same pattern.
     */
    public static class ZhushiBean extends OblationBaseBean {

    }

    public static class HuashuBean extends OblationBaseBean {

    }

    public static class XiangBean extends OblationBaseBean {


    }

    public static class HualanBean extends OblationBaseBean {


    }

    public static class YanjiuBean extends OblationBaseBean {


    }

    public static class ShuBean extends OblationBaseBean {


    }

    public static class ShuiguoBean extends OblationBaseBean {


    }

    public static class CaiBean extends OblationBaseBean {


    }


    public static class ZhuBean extends OblationBaseBean {


    }

    /**
     * Shared shape of one offering. start_time and end_time are stored as strings, so comparing or
     * parsing them is left to the caller, and box_id is the only numeric field.
     */
    public static class OblationBaseBean {
        private String end_time;
        private String start_time;
        private int box_id;
        private String offering_img;
        private String nick_name;
        private String offering_name;

        public int getBox_id() {
            return box_id;
        }

        public void setBox_id(int box_id) {
            this.box_id = box_id;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getOffering_img() {
            return offering_img;
        }

        public void setOffering_img(String offering_img) {
            this.offering_img = offering_img;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getOffering_name() {
            return offering_name;
        }

        public void setOffering_name(String offering_name) {
            this.offering_name = offering_name;
        }
    }
}
