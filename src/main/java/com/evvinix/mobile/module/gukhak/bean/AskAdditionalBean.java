/*
 * Wrapper types for grouped video Q&A. DataBean holds one group's list of entries, and each nested
 * MapBean extends the shared gukhak MapBean, adding only answer_id. The outer class itself has no
 * fields.
 */
package com.evvinix.mobile.module.gukhak.bean;

import java.util.List;

/**
 * 视频问答：每个 DataBean 是一组问答，map 的第一条是提问，其余是追问
 */
public class AskAdditionalBean {

    public static class DataBean {
        private List<MapBean> map;

        public List<MapBean> getMap() {
            return map;
        }

        public void setMap(List<MapBean> map) {
            this.map = map;
        }

        /** 一条提问或追问（所在一组的 answer_id），带老师的文字回复和语音回复 */
        public static class MapBean extends com.evvinix.mobile.module.gukhak.bean.MapBean {
            private String answer_id;

            public String getAnswer_id() {
                return answer_id;
            }

            public void setAnswer_id(String answer_id) {
                this.answer_id = answer_id;
            }
        }
    }
}
