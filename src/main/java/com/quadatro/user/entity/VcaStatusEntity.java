/*
 * Wraps one status reply. data holds a business id, an integer error code, a refusal-reason text
 * and a phone number, each returned as stored.
 */
package com.quadatro.user.entity;

/**
 * 视频认证状态 (getVcaStatus).
 */
public class VcaStatusEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String vca_biz_id;
        /**
         * Reads 0 when absent, so 0 alone cannot tell a real code from a missing field.
         */
        private int err_code;
        private String vca_refuse_reason;
        private String tel;

        public String getVca_biz_id() {
            return vca_biz_id;
        }

        public int getErr_code() {
            return err_code;
        }

        public String getVca_refuse_reason() {
            return vca_refuse_reason;
        }

        public String getTel() {
            return tel;
        }
    }
}
