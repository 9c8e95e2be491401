/*
 * Gson-bound reply that exposes only data. data is null when the reply omits it, so chaining
 * getData().getUrl() then throws NullPointerException.
 */
package com.quadatro.user.entity;

/**
 * 协议文件的返回（getXieYi、getLeaseSign、getActivityLeaseSign、downloadJxBankLoanFile）：data.url 是 PDF 地址。
 */
public class AgreementEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
