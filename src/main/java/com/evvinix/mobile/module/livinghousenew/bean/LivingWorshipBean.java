/*
 * Models six offering categories: zhushi, hua, xiang, zhu, yanjiu and cai. Each category has an
 * int status field and a list typed to its own nested class. Every nested class holds a box id,
 * nick name, start and end time strings, an offering image and an offering name. HuaBean is the
 * only one without an int time field, and the other five have the same fields. There is no logic:
 * getters return stored references and setters replace them, so anything left unset stays null or
 * 0.
 */
package com.evvinix.mobile.module.livinghousenew.bean;

import java.util.List;

/*
* **************************************************
* Description：生活馆祭拜
* **************************************************
*/
public class LivingWorshipBean {

    /**
     * The zhushi status is a raw int that defaults to 0 when never set; this class gives no
     * meaning to any value.
     */
    private int zhushi_status;

    public int getZhushi_status() {
        return zhushi_status;
    }

    public void setZhushi_status(int zhushi_status) {
        this.zhushi_status = zhushi_status;
    }

    /**
     * The hua status is stored the same way. Each of the six categories keeps its status apart
     * from its list.
     */
    private int hua_status;

    public int getHua_status() {
        return hua_status;
    }

    public void setHua_status(int hua_status) {
        this.hua_status = hua_status;
    }

    /**
     * The xiang status does not depend on the xiang list, so a status can be set while the list is
     * null or empty.
     */
    private int xiang_status;

    public int getXiang_status() {
        return xiang_status;
    }

    public void setXiang_status(int xiang_status) {
        this.xiang_status = xiang_status;
    }


    /**
     * The zhu status has the same default of 0 as the others.
     */
    private int zhu_status;

    public int getZhu_status() {
        return zhu_status;
    }

    public void setZhu_status(int zhu_status) {
        this.zhu_status = zhu_status;
    }


    /**
     * The yanjiu status follows the same pattern as the other categories.
     */
    private int yanjiu_status;

    public int getYanjiu_status() {
        return yanjiu_status;
    }

    public void setYanjiu_status(int yanjiu_status) {
        this.yanjiu_status = yanjiu_status;
    }

    /**
     * The cai status is the last of the six.
     */
    private int cai_status;

    public int getCai_status() {
        return cai_status;
    }

    public void setCai_status(int cai_status) {
        this.cai_status = cai_status;
    }


    /**
     * Each category's list is typed to its own nested class, so entries of different categories
     * cannot share one list, even though five classes have the same fields.
     */
    private List<ZhushiBean> zhushi;
    private List<HuaBean> hua;
    private List<XiangBean> xiang;
    private List<ZhuBean> zhu;
    private List<YanjiuBean> yanjiu;
    private List<CaiBean> cai;

    /**
     * Getters hand back the stored list itself, so changes made through the returned list are
     * visible in this bean.
     */
    public List<ZhushiBean> getZhushi() {
        return zhushi;
    }

    /**
     * Setters keep the passed reference without copying it; passing null clears that category.
     */
    public void setZhushi(List<ZhushiBean> zhushi) {
        this.zhushi = zhushi;
    }

    public List<HuaBean> getHua() {
        return hua;
    }

    public void setHua(List<HuaBean> hua) {
        this.hua = hua;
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

    public List<YanjiuBean> getYanjiu() {
        return yanjiu;
    }

    public void setYanjiu(List<YanjiuBean> yanjiu) {
        this.yanjiu = yanjiu;
    }

    public List<CaiBean> getCai() {
        return cai;
    }

    public void setCai(List<CaiBean> cai) {
        this.cai = cai;
    }

    /**
     * A zhushi entry has the same seven fields as XiangBean, ZhuBean, YanjiuBean and CaiBean, only
     * declared in a different order.
     */
    public static class ZhushiBean {

        /**
         * box_id is an int, so an entry without one reads as 0 rather than null.
         */
        private int box_id;
        private String nick_name;
        /**
         * Start and end times are plain Strings, so no format is checked and nothing ensures that
         * start comes before end.
         */
        private String end_time;
        private String start_time;
        /**
         * time is an int kept apart from the two time strings; nothing here derives one from the
         * other.
         */
        private int time;
        /**
         * offering_img and offering_name are stored and returned exactly as given.
         */
        private String offering_img;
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

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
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

        public String getOffering_name() {
            return offering_name;
        }

        public void setOffering_name(String offering_name) {
            this.offering_name = offering_name;
        }
    }

    /**
     * HuaBean has no int time field, so code that handles all six entry types alike cannot call
     * getTime on it.
     */
    public static class HuaBean {

        private int box_id;
        private String nick_name;
        private String start_time;
        private String end_time;
        /**
         * As in the other entry types, the image and name fields are plain Strings with no checks.
         */
        private String offering_img;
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

    /**
     * XiangBean declares start_time and its accessors before its other fields; field order does
     * not change behaviour.
     */
    public static class XiangBean {

        private int box_id;
        private String nick_name;
        private String start_time;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        /**
         * These fields are declared partway through the class, yet they are ordinary instance
         * fields like the ones above.
         */
        private String end_time;
        private int time;
        private String offering_img;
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

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        /**
         * getTime returns 0 when time was never set.
         */
        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }


        public String getOffering_img() {
            return offering_img;
        }

        public void setOffering_img(String offering_img) {
            this.offering_img = offering_img;
        }

        public String getOffering_name() {
            return offering_name;
        }

        public void setOffering_name(String offering_name) {
            this.offering_name = offering_name;
        }
    }

    /**
     * ZhuBean has the same seven fields and accessors as XiangBean.
     */
    public static class ZhuBean {


        private int box_id;
        private String nick_name;
        private String start_time;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        /**
         * end_time and time are independent values, so setting one never updates the other.
         */
        private String end_time;
        private int time;
        private String offering_img;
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

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }


        public String getOffering_img() {
            return offering_img;
        }

        public void setOffering_img(String offering_img) {
            this.offering_img = offering_img;
        }

        public String getOffering_name() {
            return offering_name;
        }

        public void setOffering_name(String offering_name) {
            this.offering_name = offering_name;
        }
    }

    /**
     * YanjiuBean repeats the XiangBean layout field for field.
     */
    public static class YanjiuBean {

        private int box_id;
        private String nick_name;
        private String start_time;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        private String end_time;
        private int time;
        private String offering_img;
        private String offering_name;

        /**
         * box_id defaults to 0 here as well.
         */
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

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }


        public String getOffering_img() {
            return offering_img;
        }

        public void setOffering_img(String offering_img) {
            this.offering_img = offering_img;
        }

        public String getOffering_name() {
            return offering_name;
        }

        public void setOffering_name(String offering_name) {
            this.offering_name = offering_name;
        }
    }

    /**
     * CaiBean is the sixth entry type and has the same seven fields again.
     */
    public static class CaiBean {


        private int box_id;
        private String nick_name;
        private String start_time;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        private String end_time;
        private int time;
        private String offering_img;
        private String offering_name;

        /**
         * getBox_id returns the stored int unchanged, or 0 if it was never set.
         */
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

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        /**
         * time, like the other ints in this file, reads 0 when it was never set.
         */
        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }


        public String getOffering_img() {
            return offering_img;
        }

        public void setOffering_img(String offering_img) {
            this.offering_img = offering_img;
        }

        /**
         * getOffering_name returns null when no name was set.
         */
        public String getOffering_name() {
            return offering_name;
        }

        public void setOffering_name(String offering_name) {
            this.offering_name = offering_name;
        }
    }
}
