/*
 * Carries the commission-deduction reply. data holds the deductible amount as text, a list of
 * coupons each with a type, amount and count, and a single current lease statement with its serial
 * number, rent and paid flag. All nested beans are read-only through getters.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 推广佣金 / 租金抵扣 (getUserPromoteCommission): deductible amount, coupons and the current rent bill.
 */
public class RentDeductionEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Amounts such as can_amount and rent are strings; parse them before subtracting one from
         * the other.
         */
        private String can_amount;
        private List<CouponsBean> coupons;
        private LeaseStatementBean lease_statement;

        public String getCan_amount() {
            return can_amount;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public LeaseStatementBean getLease_statement() {
            return lease_statement;
        }

        public static class CouponsBean {

            private int type;
            private String amount;
            private int count;

            public int getType() {
                return type;
            }

            public String getAmount() {
                return amount;
            }

            public int getCount() {
                return count;
            }
        }

        public static class LeaseStatementBean {

            private String lease_statement_sn;
            private String rent;
            /**
             * Held as an int, not a boolean, and reads 0 when never set.
             */
            private int is_pay;

            public String getLease_statement_sn() {
                return lease_statement_sn;
            }

            public String getRent() {
                return rent;
            }

            public int getIs_pay() {
                return is_pay;
            }
        }
    }
}
