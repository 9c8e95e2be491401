/*
 * Carries the unpaid-rent reply. data holds an int count and six amounts as strings: one for
 * unpaid rent, one for overdue rent, and the rest under biz_amount and hb_3, hb_6 and
 * hb_12_amount. No field is checked or converted here.
 */
package com.quadatro.user.entity;

/**
 * 未付租金 (getUnpaidLeaseRent): unpaid and overdue amounts, buy-back and 花呗 instalment amounts.
 */
public class UnPayedLeaseRentEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int uupay_times;
        /**
         * Kept as strings, so they display exactly as sent but must be parsed before any
         * arithmetic.
         */
        private String unpay_amount;
        private String unpay_overdue;
        private String biz_amount;
        private String hb_3_amount;
        private String hb_6_amount;
        private String hb_12_amount;

        public int getUupay_times() {
            return uupay_times;
        }

        public String getUnpay_amount() {
            return unpay_amount;
        }

        public String getUnpay_overdue() {
            return unpay_overdue;
        }

        public String getBiz_amount() {
            return biz_amount;
        }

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
