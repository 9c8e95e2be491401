/*
 * Fetches order information for a given state and order id and passes the response to a
 * MyRentView, showing a loading indicator while the request is in flight.
 */
package com.quadatro.user.module.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.OrderInfosEntity;

import rx.functions.Action0;

public class MyRentPresenter extends BasePresenter {

  public MyRentPresenter(Context context, BaseView view) {
    super(context, view);
  }

  /**
   * The view given to the constructor must implement MyRentView; each response is cast to
   * OrderInfosEntity, passed to the base HttpFunc handling, then forwarded.
   */
  public void loadRentOrder(String state, String order_id) {

    addSubscription(ApiModel.getInstance().getOrderInfos(state, order_id)
        .doOnSubscribe((Action0) this::showLoading)
        .doAfterTerminate(this::hideLoading)
        .subscribe(new HttpFunc(context) {
          @Override public void onNext(Object t) {
            showRentOrder((OrderInfosEntity) t);
          }

          public void showRentOrder(OrderInfosEntity entity) {
            super.onNext(entity);
            ((MyRentView) view).showRentOrder(entity);
          }
        }));
  }

  private void showLoading() {
    showLoading(context);
  }
}
