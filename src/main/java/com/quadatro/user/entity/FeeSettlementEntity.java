/*
 * Overdue summary in which every field, even the day count, is a string. overdue_days needs
 * parsing before comparison: as text, "10" sorts before "9". end_date is not parsed into a date
 * either.
 */
package com.quadatro.user.entity;

/**
 * 逾期费用结算信息（getOverdueLoanInfo）。
 */
public class FeeSettlementEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String end_date;
        private String overdue_days;
        private String overdue_money;
        private String overdue_total;

        public String getEnd_date() {
            return end_date;
        }

        public String getOverdue_days() {
            return overdue_days;
        }

        public String getOverdue_money() {
            return overdue_money;
        }

        public String getOverdue_total() {
            return overdue_total;
        }
    }
}
