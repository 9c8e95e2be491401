/*
 * Loads a fee settlement for an order and pays it through one of two payment channels. Payment
 * takes two steps: the server first returns signed order data for the account and channel, then
 * the chosen payment helper is launched with that data and reports back through a callback. Every
 * server request shows a loading indicator while it runs and is registered through
 * addSubscription. Results reach the screen through the FeeSettlementView cast of the shared view.
 * Success on either channel shows a toast and calls onPaySuccess; failure and cancel only show
 * toasts.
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
import com.quadatro.user.entity.FeeSettlementEntity;
import com.quadatro.user.entity.WxParamEntity;
import com.quadatro.user.module.pay.alipay.AliPayHelper;
import com.quadatro.user.module.pay.wxpay.WxPayHelper;

import rx.Observable;

public class FeeSettlementPresenter extends BasePresenter {

    public FeeSettlementPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /** 获取费用结算信息 */
    public void loadSettlement(String orderId, String appToken){

        // The settlement entity is handed to the view whole; no field is checked here.
        Observable<FeeSettlementEntity> observable = ApiModel.getInstance().getFeeSettlement(orderId, appToken);
        addSubscription(observable
                                .doOnSubscribe(this::showSettlementLoading)
                                .doAfterTerminate(this::hideSettlementLoading)
                                .subscribe(new HttpFunc(context){
                                    @Override
                                    public void onNext(Object object) {
                                        handleSettlement((FeeSettlementEntity) object);
                                    }

                                    public void handleSettlement(FeeSettlementEntity response){

                                        super.onNext(response);
                                        ((FeeSettlementView)view).showSettlement(response);
                                    }
                                }));
    }

    private void showSettlementLoading(){
        super.showLoading(context);
    }

    private void hideSettlementLoading(){
        super.hideLoading();
    }

    public void payOrder(String orderId, String payType, String accountId, String channel, String token) {

        // payType is sent to the server and is also used after the response to pick the helper, so
        // one value decides both steps.
        Observable<AlipayOrderParamEntity> observable = ApiModel.getInstance().getAlipayOrderWithAccount(
                orderId,payType,accountId,channel,token
        );

        addSubscription(observable
                                .doOnSubscribe(this::showPayLoading)
                                .doAfterTerminate(this::hidePayLoading)
                                .subscribe(new HttpFunc(context) {
                                    @Override
                                    public void onNext(Object object) {
                                        handlePayParam((AlipayOrderParamEntity) object);
                                    }

                                    public void handlePayParam(AlipayOrderParamEntity response){

                                        super.onNext(response);
                                        // Only "alipay" and "wxpay" launch a payment; any other
                                        // value ends after the base handler with no payment
                                        // started. payType must be non-null, since a switch on a
                                        // null String throws NullPointerException.
                                        switch (payType){

                                            case "alipay":

                                                payWithAlipay(response.getData().getSign_data());

                                                break;

                                            case "wxpay":

                                                // For this channel sign_data holds JSON, which
                                                // payWithWechat parses into parameters; the Alipay
                                                // branch passes the same field on unparsed.
                                                payWithWechat(response.getData().getSign_data());

                                                break;
                                        }
                                    }
                                }));

    }

    private void showPayLoading(){
        super.showLoading(context);
    }

    private void hidePayLoading(){
        super.hideLoading();
    }

    /** 调用微信支付 */
    private void payWithWechat(String params) {

        // Gson maps the JSON fields onto WxParamEntity. A malformed string throws
        // JsonSyntaxException here, before the helper is called.
        WxParamEntity entity = new Gson().fromJson(params,WxParamEntity.class);
        WxPayHelper.getInstance().pay(entity, new WxPayHelper.WxPayCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                ((FeeSettlementView)view).onPaySuccess();
            }

            @Override
            public void onFailure(String error) {
                // Only the error strings "fail" and "bad" produce a message; any other string is
                // ignored, and a null string would throw in the switch.
                switch (error){
                    case "fail" :

                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    case "bad" :

                        Toast.makeText(context, "手机未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "付款已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 调用支付宝支付 */
    private void payWithAlipay(String sign_data) {

        // A new helper is built for each payment, unlike the shared WeChat helper instance.
        AliPayHelper aliPayHelper = new AliPayHelper();
        aliPayHelper.pay(context, sign_data, new AliPayHelper.AliPayCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                ((FeeSettlementView)view).onPaySuccess();
            }

            @Override
            public void onFailure(String error) {
                // Each listed result code shows its own message. A code not listed produces no
                // toast, and in neither case is the view told of the failure.
                switch (error){
                    case "8000":

                        Toast.makeText(context, "支付中", Toast.LENGTH_SHORT).show();
                        break;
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
                    case "6005":

                        Toast.makeText(context, "其它错误", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {

                // Cancelling only shows a toast; the view is not notified.
                Toast.makeText(context, "付款已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
