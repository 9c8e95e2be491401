/*
 * Loads wallet data (the bound bank card and any unpaid rent) and pays an order. Each request
 * shows the loading indicator on subscribe and hides it after it ends. Payment first asks the
 * server for signed order data, then branches on payType. For Alipay and WeChat Pay the signed
 * data goes to the matching helper, whose callbacks show toasts and report success. The jxpay
 * channel needs no client step. Every success path ends in NoBankMyWalletView.onPaymentSuccess, so
 * the constructor's view must implement that interface.
 */
package com.quadatro.user.noBank.presenter;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AlipayOrderParamEntity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.UnPayedLeaseRentEntity;
import com.quadatro.user.entity.WxParamEntity;
import com.quadatro.user.module.pay.alipay.AliPayHelper;
import com.quadatro.user.module.pay.wxpay.WxPayHelper;

public class NoBankMyWalletPresenter extends BasePresenter {

    public NoBankMyWalletPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * Success goes to showBankCard; no check is made on userId before the request.
     */
    public void loadBankCard(int userId) {

        addSubscription(ApiModel.getInstance().getBankCard(userId)
                .doOnSubscribe(() -> showBankCardProgress())
                .doAfterTerminate(() -> hideBankCardProgress())
                .subscribe(new HttpFunc(context) {

                    @Override
                    public void onNext(Object o) {
                        handleBankCard((BankCardEntity) o);
                    }

                    public void handleBankCard(BankCardEntity entity) {
                        super.onNext(entity);
                        ((NoBankMyWalletView) NoBankMyWalletPresenter.this.view).showBankCard(entity);
                    }
                }));
    }

    private void showBankCardProgress() {
        showLoading(context);
    }

    private void hideBankCardProgress() {
        hideLoading();
    }

    /**
     * Fetches unpaid rent for userId and passes it to showUnPayedLeaseRent.
     */
    public void loadUnPayedLeaseRent(int userId) {

        addSubscription(ApiModel.getInstance().getUnpaidRent(userId)
                .doOnSubscribe(() -> showLeaseRentProgress())
                .doAfterTerminate(() -> hideLeaseRentProgress())
                .subscribe(new HttpFunc(context) {

                    @Override
                    public void onNext(Object o) {
                        handleUnPayedLeaseRent((UnPayedLeaseRentEntity) o);
                    }

                    public void handleUnPayedLeaseRent(UnPayedLeaseRentEntity entity) {
                        super.onNext(entity);
                        ((NoBankMyWalletView) NoBankMyWalletPresenter.this.view).showUnPayedLeaseRent(entity);
                    }
                }));
    }

    private void showLeaseRentProgress() {
        showLoading(context);
    }

    private void hideLeaseRentProgress() {
        hideLoading();
    }

    /**
     * The same server call is used for every payType. Only the handling of the reply differs, and
     * payType is captured by the subscriber for that switch.
     */
    public void payOrder(String orderSn, String payType, String couponDsn, String mobile, String accountChannel) {

        addSubscription(ApiModel.getInstance().getAlipayOrderWithAccount(orderSn, payType, couponDsn, mobile, accountChannel)
                .doOnSubscribe(() -> showPayOrderProgress())
                .doAfterTerminate(() -> hidePayOrderProgress())
                .subscribe(new HttpFunc(context) {

                    @Override
                    public void onNext(Object o) {
                        handleAlipayOrderParam((AlipayOrderParamEntity) o);
                    }

                    public void handleAlipayOrderParam(AlipayOrderParamEntity entity) {
                        super.onNext(entity);

                        // The switch compares payType by String.equals, so an unknown value falls
                        // to default and nothing further happens after the server reply.
                        switch (payType) {
                            case "alipay":
                                // sign_data is passed as an opaque string to the Alipay helper.
                                startAliPay(entity.getData().getSign_data());
                                break;
                            case "wxpay":
                                // For WeChat Pay, sign_data is a JSON string that startWxPay
                                // parses into WxParamEntity.
                                startWxPay(entity.getData().getSign_data());
                                break;
                            case "jxpay":
                                // For jxpay the server reply itself counts as success: the toast
                                // and onPaymentSuccess run right away, with no third-party payment
                                // step.
                                Toast.makeText(NoBankMyWalletPresenter.this.context, "银行代扣成功", Toast.LENGTH_SHORT).show();
                                ((NoBankMyWalletView) NoBankMyWalletPresenter.this.view).onPaymentSuccess();
                                break;
                            default:
                        }
                    }
                }));
    }

    private void showPayOrderProgress() {
        showLoading(context);
    }

    private void hidePayOrderProgress() {
        hideLoading();
    }

    private void startWxPay(String data) {
        Gson gson = new Gson();
        // Gson maps the JSON keys onto WxParamEntity fields, and a malformed string makes fromJson
        // throw JsonSyntaxException.
        WxParamEntity entity = gson.fromJson(data, WxParamEntity.class);

        // The callback runs later, after the WeChat flow ends. onPaymentSuccess is called only
        // from onSuccess.
        WxPayHelper.getInstance().pay(entity, new WxPayHelper.WxPayCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                ((NoBankMyWalletView) view).onPaymentSuccess();
            }

            @Override
            public void onFailure(String err_code) {
                // Only "fail" and "bad" produce a toast; any other error code is ignored without
                // feedback.
                switch (err_code) {
                    case "fail":
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case "bad":
                        Toast.makeText(context, "手机未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                }
            }

            @Override
            public void onCancel() {
                // A user cancel shows a toast but does not notify the view.
                Toast.makeText(context, "付款已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startAliPay(String data) {
        // A new helper is created for each payment and holds no state between calls.
        AliPayHelper aliPayHelper = new AliPayHelper();
        aliPayHelper.pay(context, data, new AliPayHelper.AliPayCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                ((NoBankMyWalletView) view).onPaymentSuccess();
            }

            @Override
            public void onFailure(String resultCode) {
                // Each listed result code shows its own toast, and codes not listed are ignored.
                // None of these paths calls onPaymentSuccess, so the view is told of success only
                // through onSuccess.
                switch (resultCode) {
                    case "4000":
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case "5000":
                        Toast.makeText(context, "重复请求", Toast.LENGTH_SHORT).show();
                        break;
                    case "8000":
                        Toast.makeText(context, "支付中", Toast.LENGTH_SHORT).show();
                        break;
                    case "6005":
                        Toast.makeText(context, "其它错误", Toast.LENGTH_SHORT).show();
                        break;
                    case "6002":
                        Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
                        break;
                    case "6004":
                        Toast.makeText(context, "支付结果未知", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                }
            }

            @Override
            public void onCancel() {
                // Cancellation is reported only by a toast.
                Toast.makeText(context, "付款已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
