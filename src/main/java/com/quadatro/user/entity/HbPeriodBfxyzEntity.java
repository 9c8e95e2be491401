/*
 * Three fixed fields, one each for 3, 6 and 12 instalments, each a string as sent. Gson drops any
 * other term count because it has no field, and a missing one stays null.
 */
package com.quadatro.user.entity;

/**
 * 花呗分期每期金额（getUnPayedLeaseXyz）。
 */
public class HbPeriodBfxyzEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String hb_3_amount;
        private String hb_6_amount;
        private String hb_12_amount;

        public String getHb_3_amount() {
            return hb_3_amount;
        }

        public String getHb_6_amount() {
            return hb_6_amount;
        }

        public String getHb_12_amount() {
            return hb_12_amount;
        }
    }
}
