/*
 * Single-field wrapper in which Gson sets auth_url from the matching key. auth_url stays null when
 * the reply lacks that key or lacks data.
 */
package com.quadatro.user.entity;

/**
 * 芝麻信用分授权请求的返回（zhiMaCreditScoreGetRequest）：data.auth_url 是授权页地址。
 */
public class CreditScoreInitEntitty {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String auth_url;

        public String getAuth_url() {
            return auth_url;
        }
    }
}
