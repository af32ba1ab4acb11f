/*
 * Mutable holder with three levels: the outer record (museum id, owner uid, add time, names,
 * portrait, template id, state1), its list of CemeteryBean entries, and each cemetery's list of
 * SizheBean entries with a departed id, name and dates. It has no logic beyond getters and
 * setters.
 */
package com.evvinix.mobile.module.recommend.bean;

import java.util.List;

public class RecommendLinvingBean {

    private int museum_id;
    private int uid;
    private String add_time;
    /**
     * Declared as Object, so it accepts a value of any type; readers must check the runtime type
     * before using it, unlike RecommendMemorialBean, where the field of the same name is an int.
     */
    private Object is_recommend;
    private int living_template_id;
    private String head_portrait;
    private String nick_name;
    private int state1;
    private String museum_name;
    /**
     * Stays null until setCemetery is called; nothing here creates an empty list, so readers must
     * handle null.
     */
    private List<CemeteryBean> cemetery;

    public int getMuseum_id() {
        return museum_id;
    }

    public void setMuseum_id(int museum_id) {
        this.museum_id = museum_id;
    }

    public int getState1() {
        return state1;
    }

    public void setState1(int state1) {
        this.state1 = state1;
    }

    public String getMuseum_name() {
        return museum_name;
    }

    public void setMuseum_name(String museum_name) {
        this.museum_name = museum_name;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public Object getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(Object is_recommend) {
        this.is_recommend = is_recommend;
    }

    public int getLiving_template_id() {
        return living_template_id;
    }

    public void setLiving_template_id(int living_template_id) {
        this.living_template_id = living_template_id;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public List<CemeteryBean> getCemetery() {
        return cemetery;
    }

    public void setCemetery(List<CemeteryBean> cemetery) {
        this.cemetery = cemetery;
    }


    /**
     * Static nested class, so an instance needs no enclosing RecommendLinvingBean and can be
     * created on its own.
     */
    public static class CemeteryBean {

        private int cemetery_id;
        private String cemetery_name;
        private int uid;
        /**
         * No range is enforced here; any int can be stored.
         */
        private int single_double;
        private String nick_name;
        /**
         * Same rule as the outer list: null until set, never created empty here.
         */
        private List<SizheBean> sizhe;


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


        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getSingle_double() {
            return single_double;
        }

        public void setSingle_double(int single_double) {
            this.single_double = single_double;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public List<SizheBean> getSizhe() {
            return sizhe;
        }

        public void setSizhe(List<SizheBean> sizhe) {
            this.sizhe = sizhe;
        }

        /**
         * Static nested class; unlike RecommendMemorialBean.DepartedBean it has no portrait field.
         */
        public static class SizheBean {

            private int departed_id;
            private String departed_name;
            private String birthday;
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
        }
    }
}
