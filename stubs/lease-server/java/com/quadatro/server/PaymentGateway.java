/* 租赁服务端替身（stand-in，见 LeaseServer）的收款接口。 */
package com.quadatro.server;

/**
 * 租赁服务端替身的收款方式。替身只记账，自带的唯一实现 UNPAID 从不收到钱，
 * 所以付款接口都应答未付；测试可以用 LeaseServer.setPaymentGateway 换上自己的实现。
 */
public interface PaymentGateway {

    /** 从不收款。 */
    PaymentGateway UNPAID = (tradeNo, payType, feeType, amount) -> false;

    /**
     * 为一笔付款收款。
     *
     * @param tradeNo 替身给这笔付款的交易号
     * @param payType wxpay、alipay、huabei 或 jxpay（银行卡代扣）
     * @param feeType order、deposit、bfxyz、rent、zd_pay、insurance、overdue、advance_payment、user_buy_back
     * @param amount  金额（元，两位小数）
     * @return 款项已到账时为 true
     */
    boolean collect(String tradeNo, String payType, String feeType, String amount);
}
