/*
 * Gson-bound list of bound cards. Gson fills data in reply order, and data is null if the key is
 * missing.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 已绑定银行卡列表（getCardList）。
 */
public class BankCardEntity {

    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * is_default 为 1 是默认卡；is_new 为 0 表示还需升级签约。
     */
    public static class DataBean {

        private String bank_img;
        private String bank_name;
        private String bank_no;
        /**
         * isDel is camelCase, so it binds only to a JSON key spelled isDel, unlike its snake_case
         * neighbours.
         */
        private int isDel;
        /**
         * The int flags stay 0 when their key is absent or null, so a missing flag reads the same
         * as an explicit 0. For example, a card with no is_new key looks like one that still needs
         * upgrading.
         */
        private int is_credit_card;
        private int is_default;
        private int is_new;
        private String name;
        private String phone;

        public String getBank_img() {
            return bank_img;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_no() {
            return bank_no;
        }

        public int getIsDel() {
            return isDel;
        }

        public int getIs_credit_card() {
            return is_credit_card;
        }

        public int getIs_default() {
            return is_default;
        }

        public int getIs_new() {
            return is_new;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
