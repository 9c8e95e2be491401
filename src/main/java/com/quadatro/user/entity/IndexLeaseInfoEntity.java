/*
 * Flat Gson-bound snapshot of the current lease order for the home screen: int status codes, money
 * kept as strings, and a few identifiers. The class holds no logic, and callers interpret each
 * status value.
 */
package com.quadatro.user.entity;

/**
 * 首页当前租赁订单（getIndexLeaseInfo）。
 */
public class IndexLeaseInfoEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String order_sn;
        /**
         * order_status, pay_status, rent_type and the three *_status fields stay 0 when absent or
         * null, so a missing status cannot be told from a real 0.
         */
        private int order_status;
        private int pay_status;
        private int rent_type;
        /**
         * rent, deposit and rent_fee_day are text, so parse them before any sum or comparison.
         */
        private String rent;
        private String deposit;
        private String rent_fee_day;
        private String product_name;
        private int rent_sale_status;
        private int bfxyz_sale_status;
        private int lease_statement_status;
        private int waiting_confirm;

        public int getId() {
            return id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public int getOrder_status() {
            return order_status;
        }

        public int getPay_status() {
            return pay_status;
        }

        public int getRent_type() {
            return rent_type;
        }

        public String getRent() {
            return rent;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getRent_fee_day() {
            return rent_fee_day;
        }

        public String getProduct_name() {
            return product_name;
        }

        public int getRent_sale_status() {
            return rent_sale_status;
        }

        public int getBfxyz_sale_status() {
            return bfxyz_sale_status;
        }

        public int getLease_statement_status() {
            return lease_statement_status;
        }

        public int getWaiting_confirm() {
            return waiting_confirm;
        }
    }
}
