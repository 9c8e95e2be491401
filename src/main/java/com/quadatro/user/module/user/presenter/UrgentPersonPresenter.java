/*
 * Loads the urgent person data, or submits a mobile with its SMS code and then reloads that data,
 * reporting results to an UrgentPersonView. Each request shows loading on subscribe and hides it
 * after it terminates.
 */
package com.quadatro.user.module.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.UrgentPersonEntity;
import com.quadatro.user.module.user.UrgentPersonActivity;

import rx.Observable;
import rx.functions.Action0;

public class UrgentPersonPresenter extends BasePresenter {

  public UrgentPersonPresenter(Context context, BaseView view) {
    super(context, view);
  }

  public void loadUrgentPerson(String milliseconds) {

    addSubscription(ApiModel.getInstance().getUrgentPerson(milliseconds)
        .doOnSubscribe((Action0) this::showLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            showUrgentPerson((UrgentPersonEntity) t);
          }

          public void showUrgentPerson(UrgentPersonEntity entity) {
            super.onNext(entity);
            ((UrgentPersonView) view).showUrgentPerson(entity);
          }

          // Runs the base error handling first. When the error message contains the server's
          // already-uploaded phrase, it sets mobileUploaded on the context, which must then be an
          // UrgentPersonActivity or the cast throws. Only this load flow has this override.
          @Override public void onError(Throwable e) {
            super.onError(e);
            if(e.getMessage() != null && e.getMessage().contains("该手机已经上传过")){
              ((UrgentPersonActivity) UrgentPersonPresenter.this.context).mobileUploaded = true;
            }
          }
        }));
  }

  private void showLoading() {
    showLoading(context);
  }

  public void submitUrgentPerson(String userId, String mobile, String sms_code) {

    // flatMap issues getUrgentPerson with userId once the upload succeeds, so the subscriber
    // receives fresh urgent person data rather than the upload result; an upload error skips the
    // reload.
    addSubscription(ApiModel.getInstance().uploadData(userId, mobile, sms_code)
        .flatMap(entity -> { return fetchUrgentPerson(userId, entity); })
        .doOnSubscribe((Action0) this::showSubmitLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            showUrgentPerson((UrgentPersonEntity) t);
          }

          public void showUrgentPerson(UrgentPersonEntity entity) {
            super.onNext(entity);
            ((UrgentPersonView) view).showUrgentPerson(entity);
          }
        }));
  }

  private static Observable fetchUrgentPerson(String userId,
      NomalEntity entity) {
    return ApiModel.getInstance().getUrgentPerson(userId);
  }

  private void showSubmitLoading() {
    showLoading(context);
  }
}
