/*
 * Exposes only data.mobile. code and msg are private with no getters, so callers cannot read them
 * from this type.
 */
package com.quadatro.user.entity;

/**
 * 江西银行贷款申请的返回：data.mobile 是贷款预留手机号。
 */
public class ApplyLoanEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
