/*
 * Loads paged rent deduction data and submits a withdrawal to a payee account, reporting each
 * result to a RentDeductionView. Both requests show loading when subscribed and hide it after they
 * terminate.
 */
package com.quadatro.user.module.user.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.NomalEntity;
import com.quadatro.user.entity.RentDeductionEntity;
import com.quadatro.user.utils.ToastUtils;

import rx.functions.Action0;

public class RentDeductionPresenter extends BasePresenter {

  public RentDeductionPresenter(Context context, BaseView view) {
    super(context, view);
  }

  /**
   * The page number goes straight to getRentDeduction; each response is cast to
   * RentDeductionEntity and shown after the base HttpFunc handling.
   */
  public void loadRentDeduction(int pager) {

    addSubscription(ApiModel.getInstance()
        .getRentDeduction(pager)
        .doOnSubscribe((Action0) this::showLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            showRentDeduction((RentDeductionEntity) t);
          }

          public void showRentDeduction(RentDeductionEntity entity) {
            super.onNext(entity);
            ((RentDeductionView) view).showRentDeduction(entity);
          }
        }));
  }

  private void showLoading() {
    showLoading(context);
  }

  /**
   * Only the payee name and account number are checked, name first, each with a toast and an early
   * return; userId, money_rent and payment_method are sent as given.
   */
  public void submitDeduction(String userId, String money_rent, String payment_method,
      String alipay_name, String alipay_number) {

    if(TextUtils.isEmpty(alipay_name)){
      ToastUtils.showToast(context, "请输入收款账号姓名");
      return;
    } else if(TextUtils.isEmpty(alipay_number)){
      ToastUtils.showToast(context, "请输入收款账号");
      return;
    }

    // On success the view receives only onDeductionSubmitted; the NomalEntity body goes to the
    // base handler but not to the view.
    addSubscription(ApiModel.getInstance()
        .submitWithdraw(userId, money_rent, payment_method, alipay_name, alipay_number)
        .doOnSubscribe((Action0) this::showSubmitLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            onDeductionSubmitted((NomalEntity) t);
          }

          public void onDeductionSubmitted(NomalEntity entity) {
            super.onNext(entity);
            ((RentDeductionView) view).onDeductionSubmitted();
          }
        }));
  }

  private void showSubmitLoading() {
    showLoading(context);
  }
}
