/*
 * Gson target for the memorial-details reply in ScanActivity: the top-level "data" object maps to
 * DataBean, whose int fields match the JSON keys by name. Keys missing from the reply leave their
 * field at 0, and a missing "data" object leaves getData() null, which ScanActivity treats as a
 * reason to close.
 */
package com.evvinix.mobile.module.scan.bean;

public class ScanBean {

    /**
     * data : {"museum_id":1,"departed_id1":1,"living_template_id":1}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static so Gson can create it without an enclosing ScanBean instance.
     */
    public static class DataBean {
        /**
         * museum_id : 1
         * departed_id1 : 1
         * living_template_id : 1
         */

        private int museum_id;
        private int departed_id1;
        /**
         * Absent from the sample above; ScanActivity reads it only when single_double is above 1,
         * otherwise it stays 0 and unused.
         */
        private int departed_id2;
        private int single_double;
        private int living_template_id;

        public int getDeparted_id2() {
            return departed_id2;
        }

        public void setDeparted_id2(int departed_id2) {
            this.departed_id2 = departed_id2;
        }

        public int getDeparted_id1() {
            return departed_id1;
        }

        public void setDeparted_id1(int departed_id1) {
            this.departed_id1 = departed_id1;
        }

        public int getSingle_double() {
            return single_double;
        }

        public void setSingle_double(int single_double) {
            this.single_double = single_double;
        }

        public int getMuseum_id() {
            return museum_id;
        }

        public void setMuseum_id(int museum_id) {
            this.museum_id = museum_id;
        }

        public int getLiving_template_id() {
            return living_template_id;
        }

        public void setLiving_template_id(int living_template_id) {
            this.living_template_id = living_template_id;
        }
    }
}
