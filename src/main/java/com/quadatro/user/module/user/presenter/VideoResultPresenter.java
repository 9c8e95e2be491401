/*
 * Drives a video verification result screen. It reads the VCA status for an order, remembers its
 * vca_biz_id, and fetches business information when the status allows; it also loads read content,
 * submits the result and runs a per-second tick stream. The vcaBizId field links the status step
 * and the business-information step within one chain. The view must implement VideoResultView,
 * since every callback goes through a cast to it.
 */
package com.quadatro.user.module.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.VcaReadContent;
import com.quadatro.user.entity.VcaStatusEntity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

public class VideoResultPresenter extends BasePresenter {
  /**
   * Handle of the tick stream started by startPolling; interval never completes by itself, so
   * ticks continue until this subscription is unsubscribed.
   */
  public Subscription pollSubscription;
  /**
   * Written by the status step and read by the following flatMap in the same chain; a newer status
   * response replaces it.
   */
  private String vcaBizId;

  public VideoResultPresenter(Context context, BaseView view) {
    super(context, view);
  }

  /**
   * Every status response is shown on the view, but only a status whose err_code equals 10 reaches
   * flatMap. Any other code ends the chain without business information and with no view callback
   * besides showVcaStatus.
   */
  public void loadBizInformation(String userId, String order_id) {
    addSubscription(ApiModel.getInstance()
        //获取vca_biz_id
        .getVcaStatus(userId, order_id)
        .doOnNext(entity -> storeVcaBizId(entity))
        .filter((Func1<VcaStatusEntity, Boolean>)entity -> isVcaProcessing(entity))
        .flatMap((entity) -> { return fetchBizInformationForStatus(userId, entity); })
        .doOnSubscribe((Action0) this::showLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            showBizInformation((BizInformationEntity) t);
          }

          public void showBizInformation(BizInformationEntity entity) {
            super.onNext(entity);
            ((VideoResultView) view).showBizInformation(entity);
          }
        }));
  }

  private void storeVcaBizId(VcaStatusEntity entity) {
    vcaBizId = entity.getData().getVca_biz_id();
    ((VideoResultView) view).showVcaStatus(entity);
  }

  private static Boolean isVcaProcessing(VcaStatusEntity entity) {
    return entity.getData().getErr_code() == 10;
  }

  /**
   * Reads vcaBizId rather than the entity because doOnNext has already stored it for this same
   * emission.
   */
  private Observable fetchBizInformationForStatus(String userId, VcaStatusEntity entity) {
    return ApiModel.getInstance().getBizInformation(userId, vcaBizId);
  }

  private void showLoading() {
    showLoading(context);
  }

  /**
   * Same flow as loadBizInformation but without doOnSubscribe and doAfterTerminate, so no loading
   * indicator is shown or hidden.
   */
  public void loadBizInformationAfterCheck(String userId, String order_id) {
    addSubscription(ApiModel.getInstance()
        //获取vca_biz_id
        .getVcaStatus(userId, order_id)
        .doOnNext(entity -> storeVcaBizIdFromStatus(entity))
        .filter((Func1<VcaStatusEntity, Boolean>)entity -> isProcessing(entity))
        .flatMap((entity) -> { return fetchBizInformation(userId, entity); })
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            showBizInformation((BizInformationEntity) t);
          }

          public void showBizInformation(BizInformationEntity entity) {
            super.onNext(entity);
            ((VideoResultView) view).showBizInformation(entity);
          }
        }));
  }

  private void storeVcaBizIdFromStatus(VcaStatusEntity entity) {
    vcaBizId = entity.getData().getVca_biz_id();
    ((VideoResultView) view).showVcaStatus(entity);
  }

  private static Boolean isProcessing(VcaStatusEntity entity) {
    return entity.getData().getErr_code() == 10;
  }

  private Observable fetchBizInformation(String userId, VcaStatusEntity entity) {
    return ApiModel.getInstance().getBizInformation(userId, vcaBizId);
  }

  /**
   * Fetches the read content for the user and passes it to showVcaReadContent after the base
   * handling.
   */
  public void loadVcaReadContent(String userId) {

    addSubscription(ApiModel.getInstance()
        .getVcaContent(userId)
        .doOnSubscribe((Action0) this::showReadLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            showVcaReadContent((VcaReadContent) t);
          }

          public void showVcaReadContent(VcaReadContent content) {
            super.onNext(content);
            ((VideoResultView) view).showVcaReadContent(content);
          }
        }));
  }

  private void showReadLoading() {
    showLoading(context);
  }

  /**
   * On success it calls the view's showLoading rather than a result callback; the presenter's own
   * indicator is hidden by doAfterTerminate.
   */
  public void submitVcaResult(String userId, String order_id, String auth_mobile_info) {

    addSubscription(ApiModel.getInstance().uploadObjectKey(userId, order_id, auth_mobile_info)
        .doOnSubscribe((Action0) this::showSubmitLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            onVcaSubmitted((NomalEntity) t);
          }

          public void onVcaSubmitted(NomalEntity entity) {
            super.onNext(entity);
            ((VideoResultView) view).showLoading();
          }
        }));
  }

  private void showSubmitLoading() {
    showLoading(context);
  }

  /**
   * interval emits 0 immediately and then one increasing value per second; observeOn moves
   * delivery onto the Android main thread, so the view calls run there.
   */
  public void startPolling() {
    addSubscription(pollSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Long>() {
          @Override public void onNext(Long t) {
            onPollTick(t);
          }

          @Override public void onCompleted() {
            ((VideoResultView) view).hideLoading();
          }

          // Both termination paths hide the view's loading indicator.
          @Override public void onError(Throwable e) {
            ((VideoResultView) view).hideLoading();
          }

          // Converts the Long tick to int through its decimal string, so tick 5 becomes
          // showResultCode(5).
          public void onPollTick(Long time) {
            ((VideoResultView) view).showResultCode(Integer.parseInt(String.valueOf(time)));
          }
        }));
  }
}
