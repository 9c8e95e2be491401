/*
 * Handles resetting a forgotten password: it sends an SMS code to a phone number, runs a visible
 * countdown after a code is sent, and submits the new password. Both actions validate input
 * locally in a fixed order and stop with a toast at the first failed check. They call the server
 * only when CheckUtil.isPhoneExist accepts the number. The countdown starts only after the code
 * request succeeds, and its subscription goes through addSubscription like the network requests.
 * View updates go through the FindPasswordView cast of the shared view.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.utils.CheckUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FindPasswordPresenter extends BasePresenter {

    public FindPasswordPresenter(Context context, BaseView view) {
        super(context, view);
    }

    /** 发送手机验证码 */
    public void sendVerificationCode(String phone) {

        if (TextUtils.isEmpty(phone)){
            Toast.makeText(context, "请填写手机号",Toast.LENGTH_SHORT).show();
            return;
        }

        // Only a short number is rejected here: 10 digits fail, while 11 or more pass this check.
        if (phone.length()<11){
            Toast.makeText(context, "手机号位数有误",Toast.LENGTH_SHORT).show();
            return;
        }

        if (CheckUtil.isPhoneExist(phone)){

            Observable<NomalEntity> observable
                    = ApiModel.getInstance().sendSmsCode(phone);

            addSubscription(observable
                                    .doOnSubscribe(this::showSendLoading)
                                    .doAfterTerminate(this::hideSendLoading)
                                    .subscribe(new HttpFunc(context) {
                                        @Override
                                        public void onNext(Object object) {

                                            handleSendResult((NomalEntity) object);
                                        }

                                        public void handleSendResult(NomalEntity response){

                                            super.onNext(response);
                                            Toast.makeText(context,"验证码已下发至您的手机",Toast.LENGTH_SHORT).show();
                                            ((FindPasswordView)view).setCodeButtonEnabled(false);
                                            // A start of 59 yields 60 values, from 59 down to 0,
                                            // about one second apart.
                                            startCountdown(59);
                                        }
                                    }));
        }else {

            Toast.makeText(context, "该手机号不存在",Toast.LENGTH_SHORT).show();
        }
    }

    private void showSendLoading(){
        super.showLoading(context);
    }

    private void hideSendLoading(){
        super.hideLoading();
    }

    /** 开启倒计时 */
    private void startCountdown(int start) {

        // interval emits 0, 1, 2 and so on with no initial delay; map turns tick n into start
        // minus n, and take(start + 1) stops after the value 0. With start 59, ticks 0 through 59
        // give 59 through 0, then onCompleted. Values are observed on the main thread, so the view
        // calls are made there.
        Subscription subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> start - aLong.intValue())
                .take(start +1)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {

                        ((FindPasswordView)view).onCountdownFinished();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        ((FindPasswordView)view).onCountdownFinished();
                    }

                    @Override
                    public void onNext(Integer integer) {

                        ((FindPasswordView)view).showCountdown(integer);
                    }
                });
        addSubscription(subscription);
    }

    /** 重置密码 */
    public void resetPassword(String phone,
                              String smsCode,
                              String newPassword,
                              String confirmPassword) {

        if (TextUtils.isEmpty(phone)){
            Toast.makeText(context, "请填写手机号",Toast.LENGTH_SHORT).show();
            return;
        }

        if (phone.length()<11){
            Toast.makeText(context, "手机号位数有误",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(smsCode)){
            Toast.makeText(context, "请填写验证码",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(newPassword)){
            Toast.makeText(context, "请填写新密码",Toast.LENGTH_SHORT).show();
            return;
        }

        // The empty check runs first, and newPassword is already known to be non-empty, so equals
        // is never called on null. A missing confirmation and a mismatch share one message.
        if (TextUtils.isEmpty(confirmPassword) || !newPassword.equals(confirmPassword)){
            Toast.makeText(context, "两次密码不一致",Toast.LENGTH_SHORT).show();
            return;
        }

        if (CheckUtil.isPhoneExist(phone)){

            // Both passwords are sent to the server even though they have just been checked equal
            // here.
            Observable<NomalEntity> observable
                    = ApiModel.getInstance().resetPassword(phone,smsCode, newPassword, confirmPassword);

            addSubscription(observable
                                    .doOnSubscribe(this::showResetLoading)
                                    .doAfterTerminate(this::hideResetLoading)
                                    .subscribe(new HttpFunc(context) {
                                        @Override
                                        public void onNext(Object object) {

                                            handleResetResult((NomalEntity) object);
                                        }

                                        public void handleResetResult(NomalEntity response){

                                            // The base handler runs first, then the view learns
                                            // that the reset succeeded.
                                            super.onNext(response);
                                            ((FindPasswordView)view).onPasswordReset();
                                        }
                                    }));
        }else {

            Toast.makeText(context, "该手机号不存在",Toast.LENGTH_SHORT).show();
        }
    }

    private void showResetLoading(){
        super.showLoading(context);
    }

    private void hideResetLoading(){
        super.hideLoading();
    }

}
