/*
 * New-order reply. order_id is an int that stays 0 if absent. order_money and order_sn are strings
 * passed through unchanged, so any sum needs order_money parsed first.
 */
package com.quadatro.user.entity;

/**
 * 下单的返回（addLeaseOrderInformation）。
 */
public class CreateOrderEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int order_id;
        private String order_money;
        private String order_sn;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_money() {
            return order_money;
        }

        public String getOrder_sn() {
            return order_sn;
        }
    }
}
