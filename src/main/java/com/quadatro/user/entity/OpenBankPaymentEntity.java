package com.quadatro.user.entity;

/**
 * 银行代扣开通 (applyJxBankLoanOpenAcc) 的返回; success is all the caller reads.
 */
public class OpenBankPaymentEntity {

    private int code;
    private String msg;
}
