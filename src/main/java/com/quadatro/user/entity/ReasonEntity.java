/*
 * Carries the cancel reasons as a plain string list inside DataBean; the list is null if the reply
 * omits it.
 */
package com.quadatro.user.entity;

import java.util.List;

/**
 * 取消订单原因 (getCancelOrderReason): the reason texts.
 */
public class ReasonEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> reason;

        public List<String> getReason() {
            return reason;
        }
    }
}
