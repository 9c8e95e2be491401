/*
 * Loads an insurance price and pays for insurance through one of two payment channels. Payment
 * first asks the server for signed order data for the account and channel, then launches the
 * chosen helper with it. The helper's callback reports success, failure or cancel. Requests show a
 * loading indicator while they run, hidden by hideLoading after success or error, and are
 * registered through addSubscription. Success on either channel shows a toast and calls
 * onPaySuccess on the InsuranceView cast of the shared view; other outcomes only show toasts.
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
import com.quadatro.user.entity.InsuranceEntity;
import com.quadatro.user.entity.WxParamEntity;
import com.quadatro.user.module.pay.alipay.AliPayHelper;
import com.quadatro.user.module.pay.wxpay.WxPayHelper;

import rx.Observable;

public class InsurancePresenter extends BasePresenter {


    public InsurancePresenter(Context context, BaseView view) {
        super(context, view);
    }

    /** 获取保险价格 */
    public void loadInsurance(){

        Observable<InsuranceEntity> observable = ApiModel.getInstance().getInsurance();
        addSubscription(observable
                            .doOnSubscribe(this::showInsuranceLoading)
                            .doAfterTerminate(this::hideLoading)
                            .subscribe(new HttpFunc(context) {

                                @Override
                                public void onNext(Object object) {
                                    handleInsurance((InsuranceEntity) object);
                                }

                                public void handleInsurance(InsuranceEntity response){

                                    super.onNext(response);
                                    // With no data in the response the price is not shown, and the
                                    // view gets no other call.
                                    if (response.getData()!=null){
                                        ((InsuranceView)view).showPrice(response.getData().getPrice());
                                    }
                                }
                            }));
    }

    private void showInsuranceLoading(){
        super.showLoading(context);
    }

    /** 保险支付 */
    public void payInsurance(String orderId,String payType, String accountId, String channel, String token){

        // payType is sent to the server and later picks the helper, so one value decides both
        // steps.
        Observable<AlipayOrderParamEntity> observable = ApiModel.getInstance().getAlipayOrderWithAccount(
                orderId,payType,accountId,channel,token
        );

        addSubscription(observable
                                .doOnSubscribe(this::showPayLoading)
                                .doAfterTerminate(this::hideLoading)
                                .subscribe(new HttpFunc(context) {
                                    @Override
                                    public void onNext(Object object) {
                                        handlePayParam((AlipayOrderParamEntity) object);
                                    }

                                    public void handlePayParam(AlipayOrderParamEntity response){

                                        super.onNext(response);
                                        // Only "alipay" and "wxpay" start a payment; any other
                                        // value stops after the base handler. A null payType
                                        // throws NullPointerException in the switch.
                                        switch (payType){

                                            case "alipay":

                                                // Alipay receives sign_data unchanged, while the
                                                // WeChat branch parses the same field as JSON.
                                                payWithAlipay(response.getData().getSign_data());

                                                break;

                                            case "wxpay":

                                                payWithWechat(response.getData().getSign_data());

                                                break;
                                        }
                                    }
                                }));
    }

    private void showPayLoading(){
        super.showLoading(context);
    }

    /** 调用微信支付 */
    private void payWithWechat(String params) {

        // A malformed JSON string makes Gson throw JsonSyntaxException before the helper is
        // reached.
        WxParamEntity entity = new Gson().fromJson(params,WxParamEntity.class);
        // The WeChat helper is a shared instance, whereas Alipay gets a new helper for each
        // payment.
        WxPayHelper.getInstance().pay(entity, new WxPayHelper.WxPayCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                ((InsuranceView)view).onPaySuccess();
            }

            @Override
            public void onFailure(String error) {
                // Error strings other than "fail" and "bad" fall through with no message; a null
                // error would throw NullPointerException in the switch.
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

        AliPayHelper aliPayHelper = new AliPayHelper();
        aliPayHelper.pay(context, sign_data, new AliPayHelper.AliPayCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                ((InsuranceView)view).onPaySuccess();
            }

            @Override
            public void onFailure(String error) {
                // Each listed result code has its own message. Unlisted codes show nothing, and in
                // neither case is the view notified of the failure.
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

                // Cancelling only shows a toast; the view is not told.
                Toast.makeText(context, "付款已取消", Toast.LENGTH_SHORT).show();
            }
        });
    }



}
