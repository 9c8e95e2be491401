/*
 * An absent or null is_zmxy_verified stays 0, the value the class note pairs with opening url. url
 * and biz_no stay null if their keys are missing.
 */
package com.quadatro.user.entity;

/**
 * 芝麻认证初始化的返回（zhiMaCustomerCertificationInitializeNew）。
 * is_zmxy_verified 为 1 已认证；0、2 时用 url 打开支付宝认证，biz_no 留作回调查询。
 */
public class CreditCertifiEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int is_zmxy_verified;
        private String url;
        private String biz_no;

        public int getIs_zmxy_verified() {
            return is_zmxy_verified;
        }

        public String getUrl() {
            return url;
        }

        public String getBiz_no() {
            return biz_no;
        }
    }
}
