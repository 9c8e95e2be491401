/*
 * An absent or null day_end_settlement stays 0, which under the class rule reads as ordering
 * allowed.
 */
package com.quadatro.user.entity;

/**
 * 是否已到日终结算（isDayEnd）：day_end_settlement 非 0 时当天不能下单。
 */
public class EndOfDayEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int day_end_settlement;

        public int getDay_end_settlement() {
            return day_end_settlement;
        }
    }
}
