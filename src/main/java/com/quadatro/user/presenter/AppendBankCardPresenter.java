/*
 * Drives the add-bank-card screen. Each public method checks the form input in a fixed order,
 * shows a toast and returns at the first failure, and otherwise starts one ApiModel request. Each
 * request shows a loader when it is subscribed and hides it after it ends. The three methods after
 * the first refuse to run when codeRequestId is empty, asking the user to get a code first.
 * Results go to the view cast to AppendBankCardView, and all four requests and the resend
 * countdown are registered through addSubscription.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.config.exception.BankException;
import com.quadatro.user.entity.AccountVerificEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.OpenBankPaymentEntity;
import com.quadatro.user.utils.CheckUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class AppendBankCardPresenter extends BasePresenter {
    public AppendBankCardPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * Asks the server to send a verification code for this phone and card. The phone must be
     * non-empty and pass CheckUtil.isPhoneNumber, and bankCard must be non-empty; userId and
     * codeRequestId are forwarded unchecked. On success, doOnNext gives the view onVerifyCodeSent
     * before the subscriber's onNext runs, and that onNext then starts a 59-second resend
     * countdown.
     */
    public void requestAccountVerification(String userId,
                                           final String phone,
                                           final String bankCard,
                                           final String codeRequestId) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "银行预留手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Format is checked only after the field is known to be non-empty, so an empty phone
        // always gets the empty-field message rather than the format message.
        if (!CheckUtil.isPhoneNumber(phone)) {
            Toast.makeText(context, "手机号码不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(bankCard)) {
            Toast.makeText(context, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // doOnSubscribe shows the loader as the request is subscribed, and doAfterTerminate hides
        // it after success or error has been delivered, so the loader is cleared on either path.
        // The other requests in this class use the same wrapping.
        addSubscription(ApiModel.getInstance().getTradeVerifyCode(userId, phone, bankCard, codeRequestId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showVerifyLoading();
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                })
                .doOnNext(new Action1<AccountVerificEntity>() {
                    @Override
                    public void call(AccountVerificEntity accountVerificEntity) {
                        showAccountVerification(accountVerificEntity);
                    }
                }).subscribe(new HttpFunc(context) {
            @Override
            public void onNext(Object o) {
                handleResult((AccountVerificEntity) o);
            }

            // Runs HttpFunc's own onNext first and then starts the countdown. Each successful code
            // request starts its own independent timer subscription.
            public void handleResult(AccountVerificEntity entity) {
                super.onNext(entity);
                startCountdown(59);
            }
        }));

    }

    private void showVerifyLoading() {
        showLoading(context);
    }

    /**
     * The view given to the constructor must implement AppendBankCardView, or this cast throws
     * ClassCastException; the same holds for every callback in this class.
     */
    private void showAccountVerification(AccountVerificEntity entity) {
        ((AppendBankCardView) view).onVerifyCodeSent(entity);

    }

    /**
     * Verifies the entered SMS code against the earlier code request. The checks run in this
     * order: phone empty, phone format, code empty, codeRequestId empty, and each one stops with a
     * toast. On success the view gets onUpgradeSuccess.
     */
    public void requestSmsCode(String userId, final String phone, String codeRequestId, String verifyCode) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "银行预留手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CheckUtil.isPhoneNumber(phone)) {
            Toast.makeText(context, "手机号码不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(codeRequestId)) {
            Toast.makeText(context, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        addSubscription(ApiModel.getInstance().verifyTradeCode(userId, phone, codeRequestId, verifyCode)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showCodeLoading();
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                })
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((NomalEntity) o);
                    }

                    public void handleResult(NomalEntity entity) {
                        super.onNext(entity);
                        ((AppendBankCardView) view).onUpgradeSuccess();
                    }
                }));
    }

    private void showCodeLoading() {
        showLoading(context);
    }

    /**
     * Saves the card as the default account. The card must be non-empty and pass isBankCardNumber
     * before the phone, code and codeRequestId checks run, while bankName, city and userId are
     * sent as given. On success the view gets onBankCardChanged.
     */
    public void submitBankCard(String userId, String cardNumber, String phone, String bankName, String validataCode, String codeRequestId, String city) {
        if (TextUtils.isEmpty(cardNumber)) {
            Toast.makeText(context, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CheckUtil.isBankCardNumber(cardNumber)) {
            Toast.makeText(context, "银行卡号不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "银行预留手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CheckUtil.isPhoneNumber(phone)) {
            Toast.makeText(context, "手机号码不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(validataCode)) {
            Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(codeRequestId)) {
            Toast.makeText(context, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        addSubscription(ApiModel.getInstance().setDefaultAccount(userId, cardNumber, phone, bankName, validataCode, codeRequestId, city)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showSubmitLoading();
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                })
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((NomalEntity) o);
                    }

                    public void handleResult(NomalEntity entity) {
                        super.onNext(entity);
                        ((AppendBankCardView) view).onBankCardChanged();
                    }
                }));
    }

    private void showSubmitLoading() {
        showLoading(context);
    }

    /**
     * Binds the card for payment. Unlike submitBankCard, it rejects card numbers shorter than 16
     * characters before the format check. It also maps four BankException codes to dedicated view
     * callbacks instead of HttpFunc's default error handling. bizCode and userId are passed
     * through unchecked.
     */
    public void submitOpenBankPayment(String userId, final String phone, final String cardNumber, String verifyCode, String codeRequestId, String bizCode) {
        if (TextUtils.isEmpty(cardNumber)) {
            Toast.makeText(context, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The length check runs first, so a 15-character number gets the minimum-length message
        // even if it would also fail isBankCardNumber.
        if (cardNumber.length() < 16) {
            Toast.makeText(context, "银行卡位数不能低于16位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CheckUtil.isBankCardNumber(cardNumber)) {
            Toast.makeText(context, "银行卡号不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // remain6Num is the formatted card number cut just before its last "·". For example, a
        // formatted value "ab·cd·ef" becomes "ab·cd", and a value with no "·" is kept whole. It is
        // computed before the phone checks but is read only by the 4105 error branch.
        String remain6Num;
        String cutRemain6Num = CheckUtil.formatCardNumber(cardNumber);
        if (cutRemain6Num.contains("·")) {
            remain6Num = cutRemain6Num.substring(0, cutRemain6Num.lastIndexOf("·"));
        } else {
            remain6Num = cutRemain6Num;
        }

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "银行预留手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CheckUtil.isPhoneNumber(phone)) {
            Toast.makeText(context, "手机号不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(codeRequestId)) {
            Toast.makeText(context, "请先获取验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        addSubscription(ApiModel.getInstance().bindBankCard(userId, phone, cardNumber, verifyCode, codeRequestId, bizCode)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showOpenBankLoading();
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                })
                .subscribe(new HttpFunc(context) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((OpenBankPaymentEntity) o);
                    }

                    public void handleResult(OpenBankPaymentEntity entity) {
                        super.onNext(entity);
                        ((AppendBankCardView) view).onPaymentOpened(entity);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only a BankException carries a code. Codes 4102 to 4105 each go to
                        // exactly one view callback, and any other code or exception type falls
                        // back to HttpFunc's onError, so no case gets both.
                        if (t instanceof BankException) {
                            BankException ex = (BankException) t;
                            switch (ex.getCode()) {
                                case 4102:
                                    ((AppendBankCardView) view).onMobileInvalid();
                                    break;
                                case 4103:
                                    ((AppendBankCardView) view).onBankNotSupported();
                                    break;
                                case 4104:
                                    ((AppendBankCardView) view).showIssueDialog();
                                    break;
                                case 4105:
                                    ((AppendBankCardView) view).onNeedHelp(remain6Num);
                                    break;
                                default:
                                    super.onError(t);
                            }
                        } else {
                            super.onError(t);
                        }

                    }

                }));
    }

    private void showOpenBankLoading() {
        showLoading(context);
    }

    /**
     * Emits once per second on the main thread, starting immediately. The tick index is subtracted
     * from seconds, and take(seconds + 1) stops after zero. For 59, the view sees 59, 58, down to
     * 0, which is sixty ticks over about 59 seconds, and then gets onCountdownFinished. An error
     * ends the countdown through the same callback.
     */
    private void startCountdown(final int seconds) {
        addSubscription(Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increasingSeconds) {
                        return seconds - increasingSeconds.intValue();
                    }
                })
                .take(seconds + 1)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        ((AppendBankCardView) view).onCountdownFinished();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ((AppendBankCardView) view).onCountdownFinished();
                    }

                    @Override
                    public void onNext(Integer remainingSeconds) {
                        ((AppendBankCardView) view).onCountdownTick(remainingSeconds);
                    }
                }));
    }


}
