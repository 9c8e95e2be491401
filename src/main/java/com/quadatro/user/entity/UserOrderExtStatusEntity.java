/*
 * Wraps the authorisation and freeze status reply. data holds a status string, a verified flag, a
 * freeze type and, one level further down, the frozen loan amount.
 */
package com.quadatro.user.entity;

/**
 * 用户授权 / 冻结状态 (getUserOrderExtStatus).
 */
public class UserOrderExtStatusEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String status;
        private int is_verified;
        private int freeze_type;
        /**
         * Null when the reply has no freeze_loan object, so check it before calling getLoan_money.
         */
        private FreezeLoanBean freeze_loan;

        public String getStatus() {
            return status;
        }

        public int getIs_verified() {
            return is_verified;
        }

        public int getFreeze_type() {
            return freeze_type;
        }

        public FreezeLoanBean getFreeze_loan() {
            return freeze_loan;
        }

        public static class FreezeLoanBean {

            private String loan_money;

            public String getLoan_money() {
                return loan_money;
            }
        }
    }
}
