/*
 * Drives the registration screen: checks the phone, password and SMS code from the view, calls
 * ApiModel, and sends results back to a view that must implement RegisterView. A code request
 * passes the phone checks and sends the SMS. It then disables the code button and starts a
 * one-second countdown whose ticks and end go to the view. Network calls show a loading indicator
 * on subscribe and hide it once the stream terminates. Each subscription is handed to
 * addSubscription from BasePresenter.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.ArgumentEntity;
import com.quadatro.user.entity.LoginEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.utils.CheckUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class RegisterPresenter extends BasePresenter {

    public RegisterPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void getVerifyCode(String phone){

        sendVerifyCode(phone);
    }

    /**
     * Fetches the text for the given alias and hands it to the view's showArgument; this call
     * shows no loading indicator.
     */
    public void loadArgument(String alias){

        addSubscription(ApiModel.getInstance()
                            .getArgumentByAlias(alias)
                            .subscribe(new HttpFunc(context){


                                @Override
                                public void onNext(Object o) {

                                    ArgumentEntity entity = (ArgumentEntity) o;

                                    handleArgument(entity);

                                }

                                public void handleArgument(ArgumentEntity entity){

                                    // HttpFunc's own onNext handles the entity first, and only
                                    // then is the view updated.
                                    super.onNext(entity);

                                    ((RegisterView)view).showArgument(entity);

                                }


                            }));
    }

    /**
     * Checks run in this order, and the first failure shows a toast and returns without any
     * request: blank phone, phone rejected by CheckUtil, blank password, password shorter than 6
     * characters, blank verification code. Trimming is used only for these checks; the values are
     * sent as given.
     */
    public void register(String phone, String password, String verifyCode, String firstSend, String bizCode){

        if (TextUtils.isEmpty(phone.trim())) {
            Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CheckUtil.isValidPhone(phone.trim())) {
            Toast.makeText(context,"请检查当前手机号是否正确",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password.trim())) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.length()<6) {
            Toast.makeText(context,"密码不能少于6位",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(verifyCode.trim())) {
            Toast.makeText(context,"请先获取验证码",Toast.LENGTH_SHORT).show();
            return;
        }

        // The registration goes out through loginWithCode. Loading appears when the request is
        // subscribed, and doAfterTerminate hides it after either success or error.
        addSubscription(ApiModel.getInstance()
                .loginWithCode(phone, password, verifyCode, firstSend ,bizCode)
                .doOnSubscribe(()->showLoading())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context){

                    @Override
                    public void onNext(Object o) {

                        LoginEntity entity = (LoginEntity) o;

                        handleLogin(entity);

                    }

                    public void handleLogin(LoginEntity entity){

                        super.onNext(entity);


                        ((RegisterView)view).onRegisterSuccess(entity);

                    }


                }));

    }


    private void showLoading(){

        showLoading(context);
    }


    /**
     * Needs a non-empty phone of at least 11 characters that CheckUtil accepts. Each failed check
     * shows its own toast and sends no SMS.
     */
    private void sendVerifyCode(String phone){
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length()<11) {
            Toast.makeText(context, "手机号位数有误", Toast.LENGTH_SHORT).show();
            return;
        }

        if (CheckUtil.isValidPhone(phone)) {

            addSubscription(ApiModel.getInstance()
                    .sendSmsCode(phone)
                    .doOnSubscribe(()->showCodeLoading())
                    .doAfterTerminate((Action0) this::hideLoading)
                    .subscribe(new HttpFunc(context){

                        @Override
                        public void onNext(Object o) {

                            NomalEntity entity = (NomalEntity) o;

                            handleResult(entity);

                        }

                        public void handleResult(NomalEntity entity){

                            super.onNext(entity);

                            // After a successful send, the view is told to disable the code button
                            // before the 59-second countdown starts.
                            Toast.makeText(context, "验证码已下发至您的手机", Toast.LENGTH_SHORT).show();
                            ((RegisterView) RegisterPresenter.this.view).setCodeEnabled(false);
                            startCountdown(59);


                        }


                    }));

        } else {
            // Reached when the phone has 11 or more characters but CheckUtil rejects it.
            Toast.makeText(context,"该手机号不存在",Toast.LENGTH_SHORT).show();
        }
    }

    private void showCodeLoading(){
        showLoading(context);
    }

    /**
     * Emits second, second-1, ..., 0 once a second, starting at once. Interval ticks 0, 1, 2, ...
     * are mapped to second minus the tick, and take(second + 1) stops after the value 0. For 59
     * that is 60 values over about 59 seconds, then onCompleted.
     */
    private void startCountdown(int second){
        // observeOn moves every value to the main thread, so showCountdown and onCountdownEnd
        // touch the view there.
        addSubscription(Observable
                .interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> second - aLong.intValue())
                .take(second + 1)
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        Integer integer = (Integer) o;
                        updateCountdown(integer);
                    }

                    @Override
                    public void onCompleted() {
                        ((RegisterView) view).onCountdownEnd();
                    }

                    // Because an error also calls onCountdownEnd, the view leaves the countdown
                    // state whether the stream completes or fails.
                    @Override
                    public void onError(Throwable e) {
                        ((RegisterView) view).onCountdownEnd();
                    }

                    public void updateCountdown(Integer integer){

                        RegisterView registerView = (RegisterView) view;
                        registerView.showCountdown(integer);
                    }

                }));
    }



    
}
