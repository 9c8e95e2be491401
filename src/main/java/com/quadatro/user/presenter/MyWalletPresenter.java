/*
 * Loads wallet and bank card information and starts payments for a MyWalletView. payOrder asks the
 * server for payment parameters. Depending on paytype, it then hands the signed data to the WeChat
 * Pay helper or the Alipay helper, or for jxpay reports success at once. Each helper reports back
 * through its callback: success shows a toast and calls showPaySuccess, while failure or
 * cancellation only shows a toast. All three requests show a loading indicator on subscribe and
 * hide it when they end.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AlipayOrderParamEntity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.MyWalletEntity;
import com.quadatro.user.entity.WxParamEntity;
import com.quadatro.user.module.pay.alipay.AliPayHelper;
import com.quadatro.user.module.pay.wxpay.WxPayHelper;

public class MyWalletPresenter extends BasePresenter {
    public MyWalletPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void loadWalletInfo(int mobile) {
        // The wallet and bank card loads are independent. Each reports to its own view callback
        // and adds no failure handling beyond HttpFunc's.
        addSubscription(ApiModel.getInstance().getMyWallet(mobile).doOnSubscribe(() -> showWalletLoading()).doAfterTerminate(() -> finishWalletLoading()).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((MyWalletEntity) o);
            }

            public void handleResult(MyWalletEntity myWalletEntity) {
                super.onNext(myWalletEntity);
                ((MyWalletView) view).showWalletInfo(myWalletEntity);
            }
        }));
    }

    private void showWalletLoading() {
        showLoading(context);
    }

    private void finishWalletLoading() {
        hideLoading();
    }

    public void loadBankCardInfo(int mobile) {
        addSubscription(ApiModel.getInstance().getBankCard(mobile).doOnSubscribe(() -> showBankCardInfoLoading()).doAfterTerminate(() -> finishBankCardInfoLoading()).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((BankCardEntity) o);
            }

            public void handleResult(BankCardEntity bankCardEntity) {
                super.onNext(bankCardEntity);
                ((MyWalletView) view).showBankCard(bankCardEntity);
            }
        }));
    }

    private void showBankCardInfoLoading() {
        showLoading(context);
    }

    private void finishBankCardInfoLoading() {
        hideLoading();
    }

    public void payOrder(String iqz_order_id, String paytype, String payment, String account, String num) {
        // The indicator covers only the parameter request; the helper callbacks below neither show
        // nor hide it.
        addSubscription(ApiModel.getInstance().getAlipayOrderWithAccount(iqz_order_id,paytype,payment,account,num).doOnSubscribe(() -> showPayLoading()).doAfterTerminate(() -> finishPayLoading()).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((AlipayOrderParamEntity) o);
            }

            public void handleResult(AlipayOrderParamEntity entity) {
                super.onNext(entity);
                // Any paytype other than the three cases does nothing after the response. A null
                // paytype would throw a NullPointerException when the switch evaluates it.
                switch (paytype) {
                    case "wxpay":
                        payWithWechat(entity.getData().getSign_data());
                        break;
                    case "alipay":
                        payWithAlipay(entity.getData().getSign_data());
                        break;
                    case "jxpay":
                        // Qualified with MyWalletPresenter.this so that, inside the anonymous
                        // HttpFunc, the presenter's context is used rather than any same-named
                        // member of HttpFunc.
                        Toast.makeText(MyWalletPresenter.this.context, "银行代扣成功", Toast.LENGTH_SHORT).show();
                        ((MyWalletView) view).showPaySuccess();
                        break;
                }
            }
        }));
    }

    private void showPayLoading() {
        showLoading(context);
    }

    private void finishPayLoading() {
        hideLoading();
    }

    private void payWithWechat(String sign_data) {
        Gson gson = new Gson();
        // sign_data is a JSON string whose fields Gson maps onto WxParamEntity. The Alipay path
        // passes the same field to its helper unparsed.
        WxParamEntity paramEntity = gson.fromJson(sign_data, WxParamEntity.class);
        // WxPayHelper is used through a shared instance, whereas a new AliPayHelper is created for
        // each payment.
        WxPayHelper.getInstance().pay(paramEntity, new WxPayHelper.WxPayCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                ((MyWalletView) view).showPaySuccess();
            }

            @Override
            public void onFailure(String status) {
                // Only the statuses bad and fail produce a toast; any other status is ignored.
                switch (status) {
                    case "bad":
                        Toast.makeText(context, "手机未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        break;
                    case "fail":
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "付款已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void payWithAlipay(String sign_data) {
        AliPayHelper helper = new AliPayHelper();
        helper.pay(context, sign_data, new AliPayHelper.AliPayCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                ((MyWalletView) view).showPaySuccess();
            }

            @Override
            public void onFailure(String status) {
                // Each listed status code maps to its own toast, and an unlisted code shows
                // nothing. No failure calls showPaySuccess.
                switch (status) {
                    case "4000":
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case "5000":
                        Toast.makeText(context, "重复请求", Toast.LENGTH_SHORT).show();
                        break;
                    case "6002":
                        Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
                        break;
                    case "6004":
                        Toast.makeText(context, "支付结果未知", Toast.LENGTH_SHORT).show();
                        break;
                    case "8000":
                        Toast.makeText(context, "支付中", Toast.LENGTH_SHORT).show();
                        break;
                    case "6005":
                        Toast.makeText(context, "其它错误", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            // Cancellation only shows a toast; the view is not notified.
            @Override
            public void onCancel() {
                Toast.makeText(context, "付款已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
