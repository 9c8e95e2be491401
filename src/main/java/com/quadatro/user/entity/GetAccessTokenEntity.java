/*
 * The token is held as the raw string from the reply. This type has no expiry field.
 */
package com.quadatro.user.entity;

/**
 * 车辆定位平台的访问令牌（getGpsToken）。
 */
public class GetAccessTokenEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
