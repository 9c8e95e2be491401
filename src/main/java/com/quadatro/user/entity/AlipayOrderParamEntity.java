/*
 * Gson fills sign_data from the identically named key. getData() returns null if the reply carries
 * no data object.
 */
package com.quadatro.user.entity;

/**
 * 支付下单的返回（commonOrderPay）：data.sign_data 是交给支付宝或微信 SDK 的签名串。
 */
public class AlipayOrderParamEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String sign_data;

        public String getSign_data() {
            return sign_data;
        }
    }
}
