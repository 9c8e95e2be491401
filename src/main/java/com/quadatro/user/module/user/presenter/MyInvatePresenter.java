/*
 * Loads two paged data sets in one batch and sends each response to the matching MyInvateView
 * callback. Loading is shown when the merged stream is subscribed and hidden after it completes or
 * fails.
 */
package com.quadatro.user.module.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.MyInvateEntity;
import com.quadatro.user.entity.RentDeductionEntity;

import rx.Observable;
import rx.functions.Action0;

public class MyInvatePresenter extends BasePresenter {

  public MyInvatePresenter(Context context, BaseView view) {
    super(context, view);
  }

  public void loadInvateInfo(int pager) {
    // merge subscribes to both calls at once and emits results in arrival order, so onNext tests
    // the runtime type of each one; the view passed to the constructor must implement MyInvateView
    // or the cast throws.
    addSubscription(Observable.merge(ApiModel.getInstance().getMyInvite(pager), ApiModel.getInstance().getRentDeduction(pager))
        .doOnSubscribe((Action0) this::showLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc<Object>(context) {
          @Override public void onNext(Object o) {
            super.onNext(o);
            if (o instanceof MyInvateEntity) {
              MyInvateEntity entity = (MyInvateEntity) o;
              ((MyInvateView) view).showInvateInfo(entity);
            } else if (o instanceof RentDeductionEntity) {
              ((MyInvateView) view).showRentDeduction((RentDeductionEntity) o);
            }
          }
        }));
  }

  private void showLoading() {
    showLoading(context);
  }
}
