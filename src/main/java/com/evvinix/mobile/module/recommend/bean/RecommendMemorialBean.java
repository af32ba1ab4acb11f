/*
 * Holds one entry of the list shown by RecommendMemorialFragment: cemetery and museum ids, the
 * marked flag, counts, names, a template id and a list of DepartedBean entries. The fragment reads
 * the first departed entry for the portrait and dates, uses a second one only when present, and
 * sets is_recommend to 1 after a successful mark. toString prints every field, including the
 * departed list through DepartedBean.toString.
 */
package com.evvinix.mobile.module.recommend.bean;

import java.util.List;

public class RecommendMemorialBean {

    private int cemetery_id;//墓id
    /**
     * The fragment treats exactly 1 as marked; 0 or any other value leaves the button unchecked.
     */
    private int is_recommend;//是否是登录用户的收藏
    private int museum_id;//博物馆id
    /**
     * Kept as a String although it holds a count, so the fragment shows it as given; a null value
     * appears there as "null", because "" + null gives that text.
     */
    private String cemetery_hao;//推荐数
    private String cemetery_name; //墓名称
    private int uid;  //谁的
    /**
     * An int, so the fragment's "" + visits always gives a number, e.g. 120 shows as "120".
     */
    private int visits;//访问量
    private String nick_name;  //昵称
    private int living_template_id;//模板id
    /**
     * May be null or empty; the fragment checks both, plus a null first element, before reading
     * index 0, and reads index 1 only when the size is above 1.
     */
    private List<DepartedBean> departed;//逝者集合

    @Override
    public String toString() {
        // String concatenation turns a null departed list into "null"; otherwise the list's own
        // toString calls DepartedBean.toString on each element.
        return "RecommendMemorialBean{" +
                "cemetery_id=" + cemetery_id +
                ", is_recommend=" + is_recommend +
                ", museum_id=" + museum_id +
                ", cemetery_hao='" + cemetery_hao + '\'' +
                ", cemetery_name='" + cemetery_name + '\'' +
                ", uid=" + uid +
                ", visits=" + visits +
                ", nick_name='" + nick_name + '\'' +
                ", living_template_id=" + living_template_id +
                ", departed=" + departed +
                '}';
    }

    public int getCemetery_id() {
        return cemetery_id;
    }

    public void setCemetery_id(int cemetery_id) {
        this.cemetery_id = cemetery_id;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public int getMuseum_id() {
        return museum_id;
    }

    public void setMuseum_id(int museum_id) {
        this.museum_id = museum_id;
    }

    public String getCemetery_hao() {
        return cemetery_hao;
    }

    public void setCemetery_hao(String cemetery_hao) {
        this.cemetery_hao = cemetery_hao;
    }

    public String getCemetery_name() {
        return cemetery_name;
    }

    public void setCemetery_name(String cemetery_name) {
        this.cemetery_name = cemetery_name;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getVisits() {
        return visits;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getLiving_template_id() {
        return living_template_id;
    }

    public void setLiving_template_id(int living_template_id) {
        this.living_template_id = living_template_id;
    }

    public List<DepartedBean> getDeparted() {
        return departed;
    }

    public void setDeparted(List<DepartedBean> departed) {
        this.departed = departed;
    }

    /**
     * Static nested holder for one departed person; the fragment reads at most the first two
     * entries of a list.
     */
    public static class DepartedBean {
        //逝者id
        private int departed_id;
        //逝者名称
        private String departed_name;
        //逝者头像
        private String head_portrait;
        //生日
        private String birthday;
        //忌日
        private String deathday;

        public int getDeparted_id() {
            return departed_id;
        }

        public void setDeparted_id(int departed_id) {
            this.departed_id = departed_id;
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

        @Override
        public String toString() {
            // Prints the fields in a different order from their declaration, with head_portrait
            // last.
            return "DepartedBean{" +
                    "departed_id=" + departed_id +
                    ", departed_name='" + departed_name + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", deathday='" + deathday + '\'' +
                    ", head_portrait='" + head_portrait + '\'' +
                    '}';
        }
    }
}
