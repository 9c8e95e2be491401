/*
 * tel is a string as sent, so leading zeros and separators are kept. It is null when the key is
 * missing.
 */
package com.quadatro.user.entity;

/**
 * 客服电话（getCustomerServiceTel）。
 */
public class CustomerServiceTelEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String tel;

        public String getTel() {
            return tel;
        }
    }
}
