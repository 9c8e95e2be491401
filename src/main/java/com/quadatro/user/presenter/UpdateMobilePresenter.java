/*
 * Drives changing the account's phone number. It sends an SMS code to the new number with a
 * countdown, then submits name, ID number, code and new number through verifyIdentity. Input
 * checks run before any request and stop at the first failure with a toast. Results go to a view
 * that must implement UpdateMobileView, and each request shows a loading indicator on subscribe
 * and hides it after termination.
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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class UpdateMobilePresenter extends BasePresenter {
    public UpdateMobilePresenter(Context context, BaseView view) {
        super(context, view);
    }

    /**
     * Checks run in this order: ID number present and at least 18 characters, new phone present,
     * new phone accepted by CheckUtil, SMS code present.
     */
    public void updateMobile(String userName,String certNo, String smsCode, String newPhoneNo){

        if (TextUtils.isEmpty(certNo) || certNo.length()<18) {
            Toast.makeText(context,"身份证号少于18位",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(newPhoneNo)) {
            Toast.makeText(context,"手机号码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CheckUtil.isValidPhone(newPhoneNo)) {
            Toast.makeText(context,"手机号码不存在",Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(context,"请先获取验证码",Toast.LENGTH_SHORT).show();
            return;
        }



        // onMobileUpdated is called only after HttpFunc's own onNext has handled the result.
        addSubscription(ApiModel.getInstance()
                .verifyIdentity(userName,certNo,smsCode,newPhoneNo)
                .doOnSubscribe(()->showUpdateLoading())
                .doAfterTerminate((Action0) this::hideLoading)
                .subscribe(new HttpFunc(context){

                    @Override
                    public void onNext(Object o) {

                        NomalEntity entity = (NomalEntity) o;

                        handleResult(entity);

                    }

                    public void handleResult(NomalEntity entity){

                        super.onNext(entity);

                        ((UpdateMobileView)view).onMobileUpdated();

                    }


                }));




    }

    private void showUpdateLoading(){

        showLoading(context);
    }


    /**
     * The number must be non-empty and at least 11 characters, then pass CheckUtil. A number that
     * fails CheckUtil gets its own toast in the else branch, and no SMS is sent.
     */
    public void getVerifyCode(String phone){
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
                    .doAfterTerminate(()->hideCodeLoading())
                    .subscribe(new HttpFunc(context){

                        @Override
                        public void onNext(Object o) {

                            NomalEntity entity = (NomalEntity) o;

                            handleResult(entity);

                        }

                        public void handleResult(NomalEntity entity){

                            super.onNext(entity);

                            // After a successful send, the code button is disabled and a 59-second
                            // countdown begins.
                            Toast.makeText(context, "验证码已下发至您的手机", Toast.LENGTH_SHORT).show();
                            ((UpdateMobileView)UpdateMobilePresenter.this.view).setCodeEnabled(false);
                            startCountdown(59);


                        }


                    }));

        } else {
            Toast.makeText(context,"该手机号不存在",Toast.LENGTH_SHORT).show();
        }
    }

    private void showCodeLoading(){

        showLoading(context);
    }

    private void hideCodeLoading(){

        hideLoading();
    }

    /**
     * Interval ticks start at 0 and are mapped to second minus tick, so 59 gives 59, 58, ..., 0.
     * take(second + 1) lets exactly those 60 values through, one a second starting at once, then
     * completes.
     */
    private void startCountdown(int second){
        // observeOn delivers each value on the main thread, so the view can be updated directly.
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

                    // Completion and error both end in onCountdownEnd, so the view leaves the
                    // countdown state either way.
                    @Override
                    public void onCompleted() {
                        ((UpdateMobileView) view).onCountdownEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((UpdateMobileView) view).onCountdownEnd();
                    }

                    public void updateCountdown(Integer integer){

                        UpdateMobileView updateMobileView = (UpdateMobileView) view;
                        updateMobileView.showCountdown(integer);
                    }

                }));
    }


}
