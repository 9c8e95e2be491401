/*
 * price is a string as sent. getData() returns null when the reply has no data.
 */
package com.quadatro.user.entity;

/**
 * 保险价格（getInsurancePrice）。
 */
public class InsuranceEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String price;

        public String getPrice() {
            return price;
        }
    }
}
