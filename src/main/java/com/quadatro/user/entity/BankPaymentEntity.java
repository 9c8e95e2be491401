/*
 * Exposes no members, so a value arriving at all is the success signal.
 */
package com.quadatro.user.entity;

/**
 * 银行卡贷款支付租金的返回（applyJxBankLoanPayRent），只看状态。
 */
public class BankPaymentEntity {

    private int code;
    private String msg;
}
