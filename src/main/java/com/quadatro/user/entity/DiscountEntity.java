/*
 * Coupon list reply. amount and end_time are strings as sent, so money and date handling is left
 * to callers.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 用户优惠券列表（getUserCouponList）。
 */
public class DiscountEntity {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * type 为 1 减押金，其余减月租 unit 个月；is_valid 为 0 不可用。
     */
    public static class DataBean {

        private String amount;
        private String coupon_sn;
        private String end_time;
        /**
         * is_valid defaults to 0 when absent, which under the item rule reads as unusable.
         */
        private int is_valid;
        private String product_name;
        private String title;
        /**
         * For example, type 2 with unit 3 is three months of rent. An absent type stays 0, which
         * is not 1, so it also falls on the rent side.
         */
        private int type;
        private int unit;

        public String getAmount() {
            return amount;
        }

        public String getCoupon_sn() {
            return coupon_sn;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getIs_valid() {
            return is_valid;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public int getUnit() {
            return unit;
        }
    }
}
