/*
 * Fetches order details and end-lease details through ApiModel and hands them to an OrderInfoView.
 * Each load shows a loading indicator when the request is subscribed, hides it after the stream
 * terminates by completing or failing, and registers the subscription through addSubscription. The
 * view given to the constructor must implement OrderInfoView, because results are cast to it.
 */
package com.quadatro.user.presenter;

import android.content.Context;

import com.quadatro.user.api.ApiModel;
import com.quadatro.user.api.HttpFunc;
import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.entity.EndLeaseInfoEntity;
import com.quadatro.user.entity.OrderInfoEntity;

public class OrderInfoPresenter extends BasePresenter {
    public OrderInfoPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void loadOrderInfo(String token, String orderId) {
        addSubscription(
                ApiModel.getInstance().getOrderInfo(token, orderId)
                        .doOnSubscribe(this::showOrderInfoLoading)
                        .doAfterTerminate(this::hideOrderInfoLoading)
                        .subscribe(new HttpFunc(context) {
                            @Override
                            public void onNext(Object o) {
                                // HttpFunc delivers results as Object, so getOrderInfo must emit
                                // OrderInfoEntity, or this cast throws ClassCastException.
                                handleOrderInfo((OrderInfoEntity) o);
                            }

                            public void handleOrderInfo(OrderInfoEntity orderInfo) {
                                // HttpFunc's own onNext handling runs first, and only then is the
                                // view updated.
                                super.onNext(orderInfo);
                                ((OrderInfoView) view).showOrderInfo(orderInfo);
                            }
                        })
        );
    }

    private void showOrderInfoLoading() {
        showLoading(context);
    }

    private void hideOrderInfoLoading() {

        hideLoading();
    }

    public void loadEndLeaseInfo(String token, String orderId) {
        addSubscription(
                ApiModel.getInstance().getEndLeaseInfo(token, orderId)
                        .doOnSubscribe(this::showEndLeaseLoading)
                        .doAfterTerminate(this::hideEndLeaseLoading)
                        .subscribe(new HttpFunc(context) {
                            @Override
                            public void onNext(Object o) {
                                handleEndLeaseInfo((EndLeaseInfoEntity) o);
                            }

                            public void handleEndLeaseInfo(EndLeaseInfoEntity object) {
                                super.onNext(object);
                                // A response whose data is null leaves the view unchanged, with no
                                // end-lease update and no message.
                                if (object.getData() != null) {
                                    ((OrderInfoView) view).showEndLeaseInfo(object.getData());
                                }
                            }
                        })
        );
    }

    private void showEndLeaseLoading() {
        showLoading(context);
    }

    private void hideEndLeaseLoading() {
        hideLoading();
    }
}
