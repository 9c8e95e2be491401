/*
 * Decision payload with no logic of its own. err_code stays 0 when missing or null, which reads
 * the same as the can-lease value 0. err_msg and mobile stay null when absent.
 */
package com.quadatro.user.entity;

/**
 * 信用租赁资格校验的返回（verifyCreditLeaseRight、verifyCreditLeaseRightNew）。
 * err_code 决定去向：0 可租，其余见各调用处；err_msg 是给用户看的说明。
 */
public class CheckCreditEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int err_code;
        private String err_msg;
        private String mobile;

        public int getErr_code() {
            return err_code;
        }

        public String getErr_msg() {
            return err_msg;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
