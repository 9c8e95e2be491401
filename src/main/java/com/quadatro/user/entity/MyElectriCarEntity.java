/*
 * Holds the user's active vehicle: its product serial, GPS device code, an overdue flag and the
 * platform type, all read through getters.
 */
package com.quadatro.user.entity;

/**
 * 用户当前车辆（userActiveBike）。platform_type 决定设备指令走哪条路。
 */
public class MyElectriCarEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String product_sn;
        private String gps_code;
        /**
         * overdue and platform_type are ints, so either key missing from the reply reads as 0.
         */
        private int overdue;
        private int platform_type;

        public String getProduct_sn() {
            return product_sn;
        }

        public String getGps_code() {
            return gps_code;
        }

        public int getOverdue() {
            return overdue;
        }

        public int getPlatform_type() {
            return platform_type;
        }
    }
}
