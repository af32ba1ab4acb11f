/*
 * Room layout data with three lists: every point, the points already bought, and the points that
 * can be tapped. The last two lists carry only fixed_id and refer to RoomBean entries by that id.
 * The result of matching them can be kept in each RoomBean's local flags.
 */
package com.evvinix.mobile.module.livinghousenew.bean;

import java.util.List;

/**
 * 房间的定点 (home/three/dingdiangoumai2 的 data)：所有定点、已购买的定点、可点击的定点
 */
public class FixedPositionBean {

    private List<RoomBean> room;
    private List<BuyRoomBean> buy_room;
    private List<RoomPBean> room_p;

    public List<RoomBean> getRoom() {
        return room;
    }

    public List<BuyRoomBean> getBuy_room() {
        return buy_room;
    }

    public List<RoomPBean> getRoom_p() {
        return room_p;
    }

    /**
     * 一个定点，x y w h 是 1334x750 设计稿上的位置和大小。
     * fixed_id_type 为空是独立的点，等于自己的 id 是父点，等于别的 id 是那个点的子点。
     */
    public static class RoomBean {
        private int fixed_id;
        private String fixed_id_type;
        private String fixed_img;
        private String fixed_name;
        /**
         * price is declared as Object, so it keeps whatever JSON type arrives; check its runtime
         * type before using it.
         */
        private Object price;
        /**
         * To place a point, scale from the 1334x750 design: x = 667 lands at the horizontal
         * middle, so multiply x and w by screenWidth / 1334, and y and h by screenHeight / 750.
         */
        private int x;
        private int y;
        private int w;
        private int h;

        // 本地状态，不来自服务器
        private transient boolean dynamic;
        /**
         * transient keeps these flags out of Java serialization, and JSON libraries such as Gson
         * skip transient fields by default. Every new instance starts with all of them false.
         */
        private transient boolean roomed;
        private transient boolean buy;
        private transient boolean open;

        public int getFixed_id() {
            return fixed_id;
        }

        public String getFixed_id_type() {
            return fixed_id_type;
        }

        public String getFixed_img() {
            return fixed_img;
        }

        public String getFixed_name() {
            return fixed_name;
        }

        public Object getPrice() {
            return price;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }

        public void setDynamic(boolean dynamic) {
            this.dynamic = dynamic;
        }

        public boolean isRoomed() {
            return roomed;
        }

        public void setRoomed(boolean roomed) {
            this.roomed = roomed;
        }

        public boolean isBuy() {
            return buy;
        }

        public void setBuy(boolean buy) {
            this.buy = buy;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }

    public static class BuyRoomBean {
        private int fixed_id;

        public int getFixed_id() {
            return fixed_id;
        }
    }

    public static class RoomPBean {
        private int fixed_id;

        public int getFixed_id() {
            return fixed_id;
        }
    }
}
