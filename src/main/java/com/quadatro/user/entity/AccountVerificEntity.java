/*
 * Holds the bank SMS-code reply, and only data is readable. A value reaching this type had code
 * 200 or no code at all, because the converter throws otherwise.
 */
package com.quadatro.user.entity;

/**
 * 江西银行短信验证码的返回（sendJxBankMsgCodeByMobile、sendJxBankVerifySign）。
 * data.trade_no 是这次验证的交易流水号，提交验证码时带回；is_new 标记新旧账户。
 */
public class AccountVerificEntity {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String trade_no;
        private int is_new;

        public String getTrade_no() {
            return trade_no;
        }

        public int getIs_new() {
            return is_new;
        }
    }
}
