/*
 * Holds the user's orders as two lists, active and paused, each made of OrdersBean rows read
 * through getters. The one writable field, head_type, lets the same row type stand for a group
 * title when both lists are merged into one.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 我的订单（getLeaseOrderListNew）：进行中与已暂停两组。
 */
public class MyOrdersEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Either list stays null if the reply lacks it, so code that merges the two must check
         * each one before iterating.
         */
        private List<OrdersBean> active_orders;
        private List<OrdersBean> paused_orders;

        public List<OrdersBean> getActive_orders() {
            return active_orders;
        }

        public List<OrdersBean> getPaused_orders() {
            return paused_orders;
        }

        /**
         * head_type 不来自接口：页面插入的分组标题行置 1（进行中）或 2（已暂停），订单行为 0。
         */
        public static class OrdersBean {

            private int id;
            private String order_sn;
            private int order_status;
            private int rent_type;
            private String rent;
            /**
             * The daily rent fee as text, next to rent; both need parsing before any arithmetic.
             */
            private String rent_fee_day;
            private String product_name;
            private int waiting_confirm;
            private int lease_evaluate;
            /**
             * is_bfxyz and the two *_sale_status fields are raw int codes with no values defined
             * here; a missing key reads as 0.
             */
            private int is_bfxyz;
            private int bfxyz_sale_status;
            private int rent_sale_status;
            /**
             * head_type is the only field with a setter, so a title row built in code keeps every
             * other field at its default: ints 0, strings null. For example, a row with head_type
             * 1 has order_sn null.
             */
            private int head_type;

            public int getId() {
                return id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public int getOrder_status() {
                return order_status;
            }

            public int getRent_type() {
                return rent_type;
            }

            public String getRent() {
                return rent;
            }

            public String getRent_fee_day() {
                return rent_fee_day;
            }

            public String getProduct_name() {
                return product_name;
            }

            public int getWaiting_confirm() {
                return waiting_confirm;
            }

            public int getLease_evaluate() {
                return lease_evaluate;
            }

            public int getIs_bfxyz() {
                return is_bfxyz;
            }

            public int getBfxyz_sale_status() {
                return bfxyz_sale_status;
            }

            public int getRent_sale_status() {
                return rent_sale_status;
            }

            public int getHead_type() {
                return head_type;
            }

            public void setHead_type(int head_type) {
                this.head_type = head_type;
            }
        }
    }
}
