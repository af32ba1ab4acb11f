/*
 * Reply for the blessing article list. Per the existing comment, success is state 0 and the
 * article list is carried in msg, so msg is typed as a list, not text. Each MsgBean holds an int
 * id, a title, two URL strings, a picture, and the string fields xianhua and qifu, all read-only.
 */
package com.evvinix.mobile.module.pray.bean;

import java.util.List;

/**
 * 祈福文章列表 qifu/qifu/articlelist：成功时 state 为 0，列表在 msg 里
 */
public class PrayListBean {

    /**
     * Success here is 0, unlike replies elsewhere in this document where state 1 means success.
     */
    private int state;
    private List<MsgBean> msg;

    public int getState() {
        return state;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {
        private int id;
        private String title;
        private String url;
        private String url2;
        private String pic;
        private String xianhua;
        private String qifu;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl2() {
            return url2;
        }

        public String getPic() {
            return pic;
        }

        public String getXianhua() {
            return xianhua;
        }

        public String getQifu() {
            return qifu;
        }
    }
}
