/*
 * Holds a single rent period's bill: its period number and dates, the amount due and the amount
 * actually paid, the corpus and accrual parts, and the payment state. Amounts are strings and must
 * be parsed before use.
 */
package com.quadatro.user.entity;

/**
 * 某一期租金账单（getLeaseStatementInfoNew）。
 */
public class MyRentInfoEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int period;
        private String date;
        private String fee_date;
        private String rent;
        private String real_rent;
        private String corpus;
        private String accrual;
        /**
         * is_pay and repay_result are int codes with no values defined here; a missing key reads
         * as 0.
         */
        private int is_pay;
        private String payed_date;
        private int repay_result;

        public int getPeriod() {
            return period;
        }

        public String getDate() {
            return date;
        }

        public String getFee_date() {
            return fee_date;
        }

        public String getRent() {
            return rent;
        }

        public String getReal_rent() {
            return real_rent;
        }

        public String getCorpus() {
            return corpus;
        }

        public String getAccrual() {
            return accrual;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public String getPayed_date() {
            return payed_date;
        }

        public int getRepay_result() {
            return repay_result;
        }
    }
}
