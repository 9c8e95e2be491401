/*
 * Drives the payment screen: each public method checks its input where needed, calls one ApiModel
 * endpoint, and hands the parsed entity to a PayView callback, registering the Subscription
 * through addSubscription. The order-creation methods turn the returned sign_data into an Alipay
 * or WeChat Pay SDK launch, and the SDK callbacks then report the final result. Sending a bank SMS
 * code first shows the verification data and then starts a once-a-second countdown. The BaseView
 * given at construction is cast to PayView wherever the presenter calls back, so the view must
 * implement PayView.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.AccountVerificEntity;
import com.quadatro.user.entity.AlipayOrderParamEntity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.entity.BankPaymentEntity;
import com.quadatro.user.entity.HbPeriodBfxyzEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.UnPayedLeaseRentEntity;
import com.quadatro.user.entity.WxParamEntity;
import com.quadatro.user.module.pay.alipay.AliPayHelper;
import com.quadatro.user.module.pay.wxpay.WxPayHelper;
import com.quadatro.user.utils.CheckUtil;
import com.quadatro.user.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class PayPresenter extends BasePresenter {
    public PayPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * Fetches the period options for order_no and amount and passes them to showHbPeriod; unlike
     * the other requests it shows no loading indicator and adds no error handling beyond
     * HttpFunc's own.
     */
    public void loadHbPeriod(final String order_no, String amount) {
        Subscription subscription = ApiModel.getInstance().getHbPeriodBfxyz(order_no, amount)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        HbPeriodBfxyzEntity entity = (HbPeriodBfxyzEntity) o;
                        super.onNext(entity);
                        ((PayView) view).showHbPeriod(entity);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 获取未支付租金总价
     *
     * @param order_no 订单编号
     */
    public void loadUnPayedLeaseRent(int order_no) {
        // Loading is shown on subscribe and hidden by doAfterTerminate, which runs after either
        // success or error, so the indicator is cleared in both cases.
        Subscription subscription = ApiModel.getInstance().getUnpaidRent(order_no)
                .doOnSubscribe(() -> onPayLeaseStart())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        UnPayedLeaseRentEntity entity = (UnPayedLeaseRentEntity) o;
                        super.onNext(entity);
                        ((PayView) view).showUnPayedLeaseRent(entity);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Called from doOnSubscribe, so the indicator appears only once the request is actually
     * subscribed.
     */
    private void onPayLeaseStart() {
        showLoading(context);
    }

    /**
     * 发起租金支付
     *
     * @param order_no    订单编号
     * @param type        支付类型
     * @param instalments 支付分期数
     * @param period_key  支付方式标识
     */
    public void createPayOrder(String order_no, final String type, String instalments, String period_key, String amount) {
        ((PayView) view).showLoading();
        // The view's loading shown just above is hidden by this method only in onError; on success
        // it stays up while the payment SDK runs, until the onFailure or onCancel callbacks in
        // invokeAliPay or invokeWxPay hide it, or onSuccess is reported.
        Subscription subscription = ApiModel.getInstance().getAlipayOrderWithAccount(order_no, type, instalments, period_key, amount)
                .doOnSubscribe(() -> onAlipayStart())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        AlipayOrderParamEntity entity = (AlipayOrderParamEntity) o;
                        super.onNext(entity);
                        // Only "alipay" and "wxpay" launch an SDK; any other type ends after the
                        // response with no payment started and no view callback.
                        switch (type) {
                            case "alipay":
                                // sign_data goes to the Alipay helper as-is, while the WeChat path
                                // first parses it as JSON in invokeWxPay.
                                invokeAliPay(entity.getData().getSign_data());
                                break;
                            case "wxpay":
                                invokeWxPay(entity.getData().getSign_data());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((PayView) view).hideLoading();
                    }
                });
        addSubscription(subscription);
    }

    private void onAlipayStart() {
        showLoading(context);
    }

    /**
     * 发起花呗支付订单参数
     *
     * @param order_no    订单编号
     * @param type        支付类型
     * @param instalments 支付分期数
     * @param period_key  支付方式标识
     */
    public void createHuabeiOrder(String order_no, final String type, String instalments, String period_key, String amount) {
        ((PayView) view).showLoading();
        Subscription subscription = ApiModel.getInstance().getHbAlipayOrderParam(order_no, type, instalments, period_key, amount)
                .doOnSubscribe(() -> onHuabeiStart())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        AlipayOrderParamEntity entity = (AlipayOrderParamEntity) o;
                        super.onNext(entity);
                        // Here "huabei", not "alipay", selects the Alipay SDK; any other type
                        // starts no payment.
                        switch (type) {
                            case "huabei":
                                invokeAliPay(entity.getData().getSign_data());
                                break;
                            case "wxpay":
                                invokeWxPay(entity.getData().getSign_data());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((PayView) view).hideLoading();
                    }
                });
        addSubscription(subscription);
    }


    private void onHuabeiStart() {
        showLoading(context);
    }

    /**
     * 账户交易支付二次验证
     *
     * @param trade_no   交易号
     * @param amount     付款金额
     * @param token_info 用户调用验证码接口返回数据
     * @param verify     用户输入的验证码
     */
    public void verifySmsCode(String trade_no, String amount, String token_info, String verify) {
        // The code is checked before the token, and either empty value returns with a toast before
        // any loading is shown or request sent.
        if (TextUtils.isEmpty(verify)) {
            ToastUtils.showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(token_info)) {
            ToastUtils.showToast("请先获取验证码");
            return;
        }
        ((PayView) view).showLoading();
        // Whatever reply reaches onNext is reported through onSuccess, the same callback the SDK
        // payment paths use for a finished payment.
        Subscription subscription = ApiModel.getInstance().confirmTrade(trade_no, amount, token_info, verify)
                .doOnSubscribe(() -> onSmsCodeStart())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        NomalEntity entity = (NomalEntity) o;
                        super.onNext(entity);
                        ((PayView) view).onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((PayView) view).hideLoading();
                    }
                });
        addSubscription(subscription);
    }

    private void onSmsCodeStart() {
        showLoading(context);
    }

    /**
     * 发起银行卡支付
     *
     * @param order_no   订单编号
     * @param token_info 获取验证码接口返回数据
     * @param verify     输入的验证码
     */
    public void payWithBankCard(String order_no, String divide_no, String token_info, String verify, String amount) {
        // Same guards as verifySmsCode, in the same order: empty verify first, then empty
        // token_info.
        if (TextUtils.isEmpty(verify)) {
            ToastUtils.showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(token_info)) {
            ToastUtils.showToast("请先获取验证码");
            return;
        }
        ((PayView) view).showLoading();
        // divide_no and amount go straight to payBankCard; a BankPaymentEntity reaching onNext
        // ends the flow with onSuccess.
        Subscription subscription = ApiModel.getInstance().payBankCard(order_no, divide_no, token_info, verify, amount)
                .doOnSubscribe(() -> onBankPayStart())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        BankPaymentEntity entity = (BankPaymentEntity) o;
                        super.onNext(entity);
                        ((PayView) view).onSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((PayView) view).hideLoading();
                    }
                });
        addSubscription(subscription);
    }

    private void onBankPayStart() {
        showLoading(context);
    }

    /**
     * 获取用户绑定的银行卡
     */
    public void loadBankCard(int member_id) {
        Subscription subscription = ApiModel.getInstance().getBankCard(member_id)
                .doOnSubscribe(() -> onBankCardStart())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        BankCardEntity entity = (BankCardEntity) o;
                        super.onNext(entity);
                        ((PayView) view).showBankCard(entity);
                    }

                    // Errors are swallowed here: super.onError is not called, so HttpFunc's error
                    // handling is skipped and the view gets no callback, though doAfterTerminate
                    // still hides the loading.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
        addSubscription(subscription);
    }

    private void onBankCardStart() {
        showLoading(context);
    }

    /**
     * 获取交易验证短信验证码
     *
     * @param member_id  支付的用户 id
     * @param phone      银行预留手机号码
     * @param account_no 银行卡号
     */
    public void sendBankSmsCode(String member_id, String phone, String account_no, String account_bank) {
        // Checks run as empty phone, then phone format through CheckUtil, then empty card number;
        // account_bank and member_id are passed on unchecked.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("银行预留手机号码不能为空");
            return;
        }
        if (!CheckUtil.isPhoneNumber(phone)) {
            ToastUtils.showToast("手机号码不存在");
            return;
        }
        if (TextUtils.isEmpty(account_no)) {
            ToastUtils.showToast("银行卡号不能为空");
            return;
        }
        // doOnNext runs before the subscriber's onNext, so the view receives the verification
        // entity before the countdown starts.
        Subscription subscription = ApiModel.getInstance().getTradeVerifyCode(member_id, phone, account_no, account_bank)
                .doOnSubscribe(() -> onAccountVerifyStart())
                .doAfterTerminate((Action0) this::hideLoading)
                .doOnNext(entity -> {
                    showAccountVerification(entity);
                })
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        AccountVerificEntity entity = (AccountVerificEntity) o;
                        super.onNext(entity);
                        // Passing 59 gives 60 ticks, showing 59 down to 0.
                        startCountdown(59);
                    }
                });
        addSubscription(subscription);
    }

    private void onAccountVerifyStart() {
        showLoading(context);
    }

    private void showAccountVerification(AccountVerificEntity entity) {
        ((PayView) view).showAccountVerification(entity);
    }

    // 每秒发出剩余秒数，从 time 递减到 0
    private void startCountdown(int time) {
        // interval emits 0, 1, 2, ... starting at once; map turns tick n into time - n and
        // take(time + 1) stops after 0. For time = 59 the view sees 59, 58, ..., 0 over about 59
        // seconds, then onCompleted. observeOn delivers each value on the main thread so the view
        // can be updated directly. Each call starts its own timer.
        Subscription subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> time - aLong.intValue())
                .take(time + 1)
                .subscribe(new Observer() {
                    // Both completion and error end in resetCountdown, so the view is restored
                    // whichever way the timer terminates.
                    @Override
                    public void onCompleted() {
                        ((PayView) view).resetCountdown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((PayView) view).resetCountdown();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so the Integer boxed by map is cast back here.
                        int value = (Integer) o;
                        ((PayView) view).updateCountdown(value);
                    }
                });
        addSubscription(subscription);
    }

    private void invokeWxPay(String sign_data) {
        Gson gson = new Gson();
        // sign_data is a JSON string here; Gson maps it onto WxParamEntity for the shared
        // WxPayHelper, and a malformed string makes fromJson throw.
        WxParamEntity wxParam = gson.fromJson(sign_data, WxParamEntity.class);
        WxPayHelper.getInstance().pay(wxParam, new WxPayHelper.WxPayCallBack() {
            @Override
            public void onSuccess() {
                ((PayView) view).onSuccess();
            }

            @Override
            public void onFailure(String msg) {
                ((PayView) view).hideLoading();
                // Only "bad" and "fail" show a toast; any other message just hides the loading.
                switch (msg) {
                    case "bad":
                        ToastUtils.showToast("手机未安装微信或微信版本过低");
                        break;
                    case "fail":
                        ToastUtils.showToast("支付失败");
                        break;
                }
            }

            @Override
            public void onCancel() {
                ((PayView) view).hideLoading();
                ToastUtils.showToast("付款已取消");
            }
        });
    }

    private void invokeAliPay(String sign_data) {
        // A new AliPayHelper is created for each payment and given the context.
        AliPayHelper aliPayHelper = new AliPayHelper();
        aliPayHelper.pay(context, sign_data, new AliPayHelper.AliPayCallBack() {
            @Override
            public void onSuccess() {
                ((PayView) view).onSuccess();
            }

            @Override
            public void onFailure(String resultStatus) {
                ((PayView) view).hideLoading();
                // Each listed status code gets its own toast; a status not listed only hides the
                // loading, with no message.
                switch (resultStatus) {
                    case "4000":
                        ToastUtils.showToast("支付失败");
                        break;
                    case "5000":
                        ToastUtils.showToast("重复请求");
                        break;
                    case "6002":
                        ToastUtils.showToast("网络连接出错");
                        break;
                    case "6004":
                        ToastUtils.showToast("支付结果未知");
                        break;
                    case "6005":
                        ToastUtils.showToast("其它错误");
                        break;
                    case "8000":
                        ToastUtils.showToast("支付中");
                        break;
                }
            }

            @Override
            public void onCancel() {
                ((PayView) view).hideLoading();
                ToastUtils.showToast("付款已取消");
            }
        });
    }
}
