/*
 * amount is kept as the text the server sent. Callers showing or comparing it must parse it
 * themselves.
 */
package com.quadatro.user.entity;

/**
 * 取消订单的扣款金额（getCancelOrderCutAmount）。
 */
public class CutAmountEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
