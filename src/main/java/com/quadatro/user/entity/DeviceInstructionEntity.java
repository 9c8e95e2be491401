/*
 * Flat Gson-bound record of device state strings and integer instruction ids. Each id defaults to
 * 0 when its key is missing or null, so 0 cannot be told apart from an absent instruction.
 */
package com.quadatro.user.entity;

/**
 * 车载设备的指令集合（device/index/inscollection）：电量、状态和各指令的 id。
 */
public class DeviceInstructionEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * battery_status and status are free text as sent. No parsing to numbers or enums happens
         * here.
         */
        private String battery_status;
        private String status;
        /**
         * Each id binds by its exact key name, and the dc and wy ids come as on/off pairs.
         */
        private int js_id;
        private int ss_id;
        private int dc_on_id;
        private int dc_off_id;
        private int wy_on_id;
        private int wy_off_id;
        private int xc_id;
        private int ycqd_id;

        public String getBattery_status() {
            return battery_status;
        }

        public String getStatus() {
            return status;
        }

        public int getJs_id() {
            return js_id;
        }

        public int getSs_id() {
            return ss_id;
        }

        public int getDc_on_id() {
            return dc_on_id;
        }

        public int getDc_off_id() {
            return dc_off_id;
        }

        public int getWy_on_id() {
            return wy_on_id;
        }

        public int getWy_off_id() {
            return wy_off_id;
        }

        public int getXc_id() {
            return xc_id;
        }

        public int getYcqd_id() {
            return ycqd_id;
        }
    }
}
