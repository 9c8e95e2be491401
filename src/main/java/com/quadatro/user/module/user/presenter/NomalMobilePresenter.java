/*
 * Validates a mobile number, requests an SMS verification code and submits the number with that
 * code to update the usable phone. A successful code request disables the send button on the view
 * and starts a one-second countdown that reports each remaining second and then signals its end.
 * Both requests show a loading indicator on subscribe and hide it after they terminate, and the
 * view must implement NomalMobileView for the casts to succeed.
 */
package com.quadatro.user.module.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.utils.CheckUtil;
import com.quadatro.user.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class NomalMobilePresenter extends BasePresenter {
  /**
   * Holds the handle of the most recently started countdown; each call to startCountdown reassigns
   * it.
   */
  public Subscription countdownSubscription;

  public NomalMobilePresenter(Context context, BaseView view) {
    super(context, view);
  }

  /**
   * Checks run in order and stop at the first failure with a toast: empty number, fewer than 11
   * characters, rejection by CheckUtil, then an empty sms code; the request is sent only when all
   * of them pass.
   */
  public void registerMobile(String useful_status, String number, String sms_code) {
    if (TextUtils.isEmpty(number)) {
      ToastUtils.showToast(context, "请填写手机号");
      return;
    } else if(number.length()<11){
      ToastUtils.showToast(context, "手机号位数有误");
      return;
    }else if(!CheckUtil.isMobileNumber(number)){
      ToastUtils.showToast(context, "手机号不存在");
      return;
    } else if(TextUtils.isEmpty(sms_code)){
      ToastUtils.showToast(context, "先获取验证码");
      return;
    }

    addSubscription(ApiModel.getInstance().updateUsefulPhone(useful_status, number, sms_code)
        .doOnSubscribe((Action0) this::showRegisterLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            onRegistered((NomalEntity) t);
          }

          public void onRegistered(NomalEntity entity) {
            super.onNext(entity);
            ((NomalMobileView) view).onRegisterSuccess();
          }
        }));
  }

  private void showRegisterLoading() {
    showLoading(context);
  }

  /**
   * Applies the same three number checks as registerMobile but needs no sms code; the countdown
   * starts only after the server response arrives, not when the request is made.
   */
  public void sendVerifyCode(String number) {
    if (TextUtils.isEmpty(number)) {
      ToastUtils.showToast(context, "请填写手机号");
      return;
    } else if(number.length()<11){
      ToastUtils.showToast(context, "手机号位数有误");
      return;
    }else if(!CheckUtil.isMobileNumber(number)){
      ToastUtils.showToast(context, "手机号不存在");
      return;
    }

    addSubscription(ApiModel.getInstance().sendSmsCode(number)
        .doOnSubscribe((Action0) this::showSendCodeLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            onCodeSent((NomalEntity) t);
          }

          public void onCodeSent(NomalEntity entity) {
            super.onNext(entity);
            Toast.makeText(NomalMobilePresenter.this.context, "验证码已下发至您的手机", Toast.LENGTH_SHORT).show();
            ((NomalMobileView) view).setSendButtonEnabled(false);
            // Passing 59 yields 60 ticks, counting from 59 down to 0.
            startCountdown(59);
          }
        }));
  }

  private void showSendCodeLoading() {
    showLoading(context);
  }

  /**
   * interval emits 0, 1, 2 and so on, starting immediately; map turns tick n into seconds minus n,
   * and take(seconds + 1) stops after the value 0. For seconds = 59 the view sees 59, 58, down to
   * 0, then onCompleted calls onCountdownFinished.
   */
  private void startCountdown(int seconds) {
    addSubscription(countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .map(count -> seconds - count.intValue())
        .take(seconds + 1)
        .subscribe(new Observer<Integer>() {
          @Override public void onNext(Integer t) {
            showCountdown(t);
          }

          @Override public void onCompleted() {
            ((NomalMobileView) view).onCountdownFinished();
          }

          // onError sends the same finish signal as onCompleted, so the view receives one end
          // signal either way.
          @Override public void onError(Throwable e) {
            ((NomalMobileView) view).onCountdownFinished();
          }

          public void showCountdown(Integer time) {
            ((NomalMobileView) view).showCountdown(time);
          }
        }));
  }
}
